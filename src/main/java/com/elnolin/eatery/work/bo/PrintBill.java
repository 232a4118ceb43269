/*
 * Holds one kitchen print request: an action code, the order, seat and instance it applies to, the
 * quantities bought and charged, and the operating user. The constants cover per-dish actions
 * (add, minus, urge, transfer) and whole-order actions (urge, change seat, combine), and
 * oldOrderId and oldSeatId sit beside the current ids. No field is validated or cross-checked, and
 * the class only stores values on top of BaseDiff.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

/**
 * 厨房打印单(加菜、退菜、催菜、换桌、并单等)。
 */
public class PrintBill extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 加菜 */
	public static final Short INSTANCE_ADD = Short.valueOf((short) 1);
	/** 退菜 */
	public static final Short INSTANCE_MINUS = Short.valueOf((short) 2);
	/** 催菜 */
	public static final Short INSTANCE_URGENCY = Short.valueOf((short) 3);
	/** 转菜 */
	public static final Short INSTANCE_TRANS = Short.valueOf((short) 4);
	/** 整单催菜 */
	public static final Short ORDER_URGENCY = Short.valueOf((short) 5);
	/** 换桌 */
	public static final Short ORDER_CHANGE_SEAT = Short.valueOf((short) 6);
	/** 并单 */
	public static final Short ORDER_COMBINE = Short.valueOf((short) 7);

	/**
	 * accountNumber and buyNumber are separate nullable Doubles. Nothing here keeps them in any
	 * relation, so a caller may set one without the other.
	 */
	private Double accountNumber;
	/**
	 * action takes the codes 1 to 7 declared above. It is a boxed Short that may be null, so test
	 * it with INSTANCE_ADD.equals(getAction()) rather than unboxing it.
	 */
	private Short action;
	private Double buyNumber;
	private String instanceId;
	private String oldOrderId;
	private String oldSeatId;
	private String opUserId;
	private String orderId;
	private String seatId;

	public Double getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(Double accountNumber) {
		this.accountNumber = accountNumber;
	}

	public Short getAction() {
		return action;
	}

	public void setAction(Short action) {
		this.action = action;
	}

	public Double getBuyNumber() {
		return buyNumber;
	}

	public void setBuyNumber(Double buyNumber) {
		this.buyNumber = buyNumber;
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

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}
}
