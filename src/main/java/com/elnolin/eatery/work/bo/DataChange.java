/*
 * Records a change as a source id, an update time held as a Long number rather than a Date, and a
 * dataKind Short code, with plain accessors and no logic.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class DataChange extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String sourceId;
	private Long updateTime;
	private Short dataKind;

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public Short getDataKind() {
		return dataKind;
	}

	public void setDataKind(Short dataKind) {
		this.dataKind = dataKind;
	}
}
