/*
 * Gson-mapped sync state: the system data version, the sync password, the number of packed data
 * lines and the highest packed update data version. updateDataVersion is a boxed Long that may be
 * null when absent from the JSON; SystemConfigHelper reads a null as 0. addDataCount adds to the
 * running count instead of replacing it.
 */
package com.elnolin.eatery.mobile.server.impl;

import com.elnolin.core.IKeepClassMember;

public class SystemConfig implements IKeepClassMember {
	private String systemDataVersion;
	private String syncPassword;
	private int dataCount;
	private Long updateDataVersion;

	public String getSystemDataVersion() {
		return systemDataVersion;
	}

	public void setSystemDataVersion(String systemDataVersion) {
		this.systemDataVersion = systemDataVersion;
	}

	public String getSyncPassword() {
		return syncPassword;
	}

	public void setSyncPassword(String syncPassword) {
		this.syncPassword = syncPassword;
	}

	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}

	public Long getUpdateDataVersion() {
		return updateDataVersion;
	}

	public void setUpdateDataVersion(Long updateDataVersion) {
		this.updateDataVersion = updateDataVersion;
	}

	public void addDataCount(int dataCount) {
		this.dataCount += dataCount;
	}
}
