/*
 * Pairs an areaId with a producePlanPrinterId; both are plain strings that this class never checks
 * or looks up.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class ProducePlanPrinterArea extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String areaId;
	private String producePlanPrinterId;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getProducePlanPrinterId() {
		return producePlanPrinterId;
	}

	public void setProducePlanPrinterId(String producePlanPrinterId) {
		this.producePlanPrinterId = producePlanPrinterId;
	}
}
