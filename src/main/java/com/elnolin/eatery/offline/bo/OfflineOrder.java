/*
 * Pairs an orderId with an offlineOrderId for one offlineDeviceId, as plain properties with no
 * checks. It is the order-level counterpart of OfflineInstance.
 */
package com.elnolin.eatery.offline.bo;

import com.elnolin.bo.BaseDiff;

public class OfflineOrder extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String offlineDeviceId;
	private String offlineOrderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOfflineDeviceId() {
		return offlineDeviceId;
	}

	public void setOfflineDeviceId(String offlineDeviceId) {
		this.offlineDeviceId = offlineDeviceId;
	}

	public String getOfflineOrderId() {
		return offlineOrderId;
	}

	public void setOfflineOrderId(String offlineOrderId) {
		this.offlineOrderId = offlineOrderId;
	}
}
