/*
 * Lists one row, by table name and source id, waiting to be sent to an offline device, with a sort
 * position. Unlike the other offline records it extends Base, not BaseDiff.
 */
package com.elnolin.eatery.offline.bo;

import com.elnolin.bo.Base;

public class OfflineWaitSendList extends Base {

	private static final long serialVersionUID = 1L;

	private String sourceId;
	private String tableName;
	private String offlineDeviceId;
	/**
	 * A nullable Integer. The order in which rows are sent is not decided in this class.
	 */
	private Integer sortCode;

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

	public String getOfflineDeviceId() {
		return offlineDeviceId;
	}

	public void setOfflineDeviceId(String offlineDeviceId) {
		this.offlineDeviceId = offlineDeviceId;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
