/*
 * Serializable pair of the newest data version and a record count, returned by an offline data
 * update. The version is a Long and stays null after the no-argument constructor, while the count
 * defaults to zero.
 */
package com.elnolin.eatery.offline.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

public class SyncTotal implements IKeepClassMember, Serializable {
	private static final long serialVersionUID = 1L;
	private Long lastDataVersion;
	private int recordCount;

	public SyncTotal() {

	}

	public SyncTotal(Long lastDataVersion, int recordCount) {
		this.lastDataVersion = lastDataVersion;
		this.recordCount = recordCount;
	}

	public Long getLastDataVersion() {
		return lastDataVersion;
	}

	public void setLastDataVersion(Long lastDataVersion) {
		this.lastDataVersion = lastDataVersion;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

}
