/*
 * Pairs an instanceId with an offlineInstanceId for one offlineDeviceId and one orderId, as plain
 * properties.
 */
package com.elnolin.eatery.offline.bo;

import com.elnolin.bo.BaseDiff;

public class OfflineInstance extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String instanceId;
	private String offlineDeviceId;
	/**
	 * Nothing here keeps offlineInstanceId distinct from instanceId or unique per device.
	 */
	private String offlineInstanceId;
	private String orderId;

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getOfflineDeviceId() {
		return offlineDeviceId;
	}

	public void setOfflineDeviceId(String offlineDeviceId) {
		this.offlineDeviceId = offlineDeviceId;
	}

	public String getOfflineInstanceId() {
		return offlineInstanceId;
	}

	public void setOfflineInstanceId(String offlineInstanceId) {
		this.offlineInstanceId = offlineInstanceId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
