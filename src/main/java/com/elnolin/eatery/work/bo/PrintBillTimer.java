/*
 * Pairs a print bill id with an Integer operation type, stored with plain getters and setters on
 * top of BaseDiff.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class PrintBillTimer extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * opType is an Integer, so comparing it by equals with a Short constant never matches.
	 */
	private Integer opType;
	private String printbillId;

	public Integer getOpType() {
		return opType;
	}

	public void setOpType(Integer opType) {
		this.opType = opType;
	}

	public String getPrintbillId() {
		return printbillId;
	}

	public void setPrintbillId(String printbillId) {
		this.printbillId = printbillId;
	}
}
