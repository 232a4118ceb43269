/*
 * Pairs a type string with a producePlanPrinterId, matching ProducePlanPrinterArea's shape with a
 * type in place of an area id.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class ProducePlanPrinterKind extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String producePlanPrinterId;
	private String type;

	public String getProducePlanPrinterId() {
		return producePlanPrinterId;
	}

	public void setProducePlanPrinterId(String producePlanPrinterId) {
		this.producePlanPrinterId = producePlanPrinterId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
