/*
 * Extends PointPrintBill with three more string fields, batchNo, memo and pointId, each with a
 * plain getter and setter.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.eatery.work.bo.PointPrintBill;

/**
 * 打印单历史记录(已打印、超时或出错)。
 */
public class PrintBill2 extends PointPrintBill {

	private static final long serialVersionUID = 1L;

	/**
	 * batchNo is free text here; nothing in this class groups bills by it.
	 */
	private String batchNo;
	private String memo;
	private String pointId;

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
}
