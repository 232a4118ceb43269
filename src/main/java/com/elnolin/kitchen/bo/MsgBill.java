/*
 * One action record on an order line. It carries an action code, the line's instance id, two
 * quantities (buyNumber and accountNumber), the user and a pantry point id, and both the current
 * and the previous order and seat ids. The class has only plain getters and setters, and every
 * field starts null.
 */
package com.elnolin.kitchen.bo;

import com.elnolin.bo.BaseDiff;

public class MsgBill extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Double accountNumber;
	private Short action;
	private Double buyNumber;
	private String instanceId;
	/**
	 * oldOrderId and oldSeatId sit beside orderId and seatId, so a single record can name both a
	 * previous and a current order and seat.
	 */
	private String oldOrderId;
	private String oldSeatId;
	private String orderId;
	private String opUserId;
	private String pantryPointId;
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

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getPantryPointId() {
		return pantryPointId;
	}

	public void setPantryPointId(String pantryPointId) {
		this.pantryPointId = pantryPointId;
	}

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}
}
