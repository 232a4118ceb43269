/*
 * Holds one print bill after it has been split by production point, linking a print bill id and a
 * point detail id to the order, seat and instance concerned. The old order and seat ids sit beside
 * the current ones, so one record can carry both the previous and the current location. The class
 * only stores values on top of BaseDiff.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

/**
 * 按出品点拆分后的打印单。
 */
public class PointPrintBill extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * This class declares no action constants. PrintBill's action codes share the boxed Short
	 * type, so comparisons should use equals.
	 */
	private Short action;
	private String instanceId;
	private String oldOrderId;
	private String oldSeatId;
	private String opUserId;
	private String orderId;
	/**
	 * pointDetailId and printbillId are plain String ids, and nothing here checks that they are
	 * set or that they refer to anything.
	 */
	private String pointDetailId;
	private String printbillId;
	private String seatId;

	public Short getAction() {
		return action;
	}

	public void setAction(Short action) {
		this.action = action;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getOldOrderId() {
		return oldOrderId;
	}

	public void setOldOrderId(String oldOrderId) {
		this.oldOrderId = oldOrderId;
	}

	public String getOldSeatId() {
		return oldSeatId;
	}

	public void setOldSeatId(String oldSeatId) {
		this.oldSeatId = oldSeatId;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPointDetailId() {
		return pointDetailId;
	}

	public void setPointDetailId(String pointDetailId) {
		this.pointDetailId = pointDetailId;
	}

	public String getPrintbillId() {
		return printbillId;
	}

	public void setPrintbillId(String printbillId) {
		this.printbillId = printbillId;
	}

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}
}
