/*
 * Bean for a pending notification about a data change: the table name, the source row id and the
 * operation type, on top of the BaseDiff fields.
 */
package com.elnolin.protocol.bo;

import com.elnolin.bo.BaseDiff;

/**
 * 待通知淘宝的数据变化。
 */
public class WaitTaobaoNotify extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private String sourceId;
	private String operateType;

	public WaitTaobaoNotify() {
	}

	/**
	 * Sets id and entityId through the BaseDiff setters and the other three fields directly; the
	 * no-argument constructor leaves all five unset.
	 */
	public WaitTaobaoNotify(String id, String tableName, String sourceId, String entityId, String operateType) {
		setId(id);
		setEntityId(entityId);
		this.tableName = tableName;
		this.sourceId = sourceId;
		this.operateType = operateType;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
}
