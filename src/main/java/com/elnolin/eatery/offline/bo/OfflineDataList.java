/*
 * Records one changed row for offline sync as plain properties: its table name and source id, a
 * data version and an operating user id.
 */
package com.elnolin.eatery.offline.bo;

import com.elnolin.bo.BaseDiff;

public class OfflineDataList extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String sourceId;
	private String tableName;
	/**
	 * This is a Long, while SyncConfirm.lastVer is an Integer, so narrowing a version above
	 * Integer.MAX_VALUE would overflow.
	 */
	private Long updateDataVersion;
	private String opUserId;

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Long getUpdateDataVersion() {
		return updateDataVersion;
	}

	public void setUpdateDataVersion(Long updateDataVersion) {
		this.updateDataVersion = updateDataVersion;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}
}
