/*
 * Mutable carrier of a version number and three string ids named for a menu kind, an instance and
 * a total payment, with only getters and setters.
 */
package com.elnolin.eatery.server.vo;

public class InstanceAccountVO {
	/**
	 * Boxed Long, so it stays null until set instead of reading 0.
	 */
	private Long lastVer;
	private String kindMenuId;
	private String instanceId;
	private String totalPayId;

	public Long getLastVer() {
		return lastVer;
	}

	public void setLastVer(Long lastVer) {
		this.lastVer = lastVer;
	}

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getTotalPayId() {
		return totalPayId;
	}

	public void setTotalPayId(String totalPayId) {
		this.totalPayId = totalPayId;
	}
}
