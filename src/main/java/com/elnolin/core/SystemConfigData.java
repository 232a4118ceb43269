/*
 * Mutable holder of two root URLs, clusterUrl and zmUrl, with no defaults or checks. Both stay
 * null until they are set.
 */
package com.elnolin.core;

/**
 * 外部服务地址配置（由 Spring 按设置注入）。
 */
public class SystemConfigData {

	/** 云端集群的根地址 */
	private String clusterUrl;

	/** zm 服务（原料商城、会员卡绑定）的根地址 */
	private String zmUrl;

	public String getClusterUrl() {
		return clusterUrl;
	}

	public void setClusterUrl(String clusterUrl) {
		this.clusterUrl = clusterUrl;
	}

	public String getZmUrl() {
		return zmUrl;
	}

	public void setZmUrl(String zmUrl) {
		this.zmUrl = zmUrl;
	}
}
