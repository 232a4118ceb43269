/*
 * Carries one acknowledgement from a tablet, as plain properties: the table name, the row id and
 * the last version it received.
 */
package com.elnolin.eatery.offline.bo;

import java.io.Serializable;

/**
 * 平板确认已收到的同步数据(表名、id、版本)。
 */
public class SyncConfirm implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private String id;
	/**
	 * A nullable Integer, so a missing version stays null rather than becoming 0.
	 */
	private Integer lastVer;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getLastVer() {
		return lastVer;
	}

	public void setLastVer(Integer lastVer) {
		this.lastVer = lastVer;
	}
}
