/*
 * Carries the few order and bill values the business view needs per order; seatId is what
 * SeatAccountVO.addOrderBillShowVO compares with the seat's id to decide whether the order belongs
 * to that seat.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * An order with its bill as shown on the business view
 * (BusinessService.getAllOrderInfo/getAllValidSeatOrders).
 */
public class OrderBillShowVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private Double ratio;
	private Double recieveAmount;
	private String seatId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public Double getRecieveAmount() {
		return recieveAmount;
	}

	public void setRecieveAmount(Double recieveAmount) {
		this.recieveAmount = recieveAmount;
	}

	/**
	 * A null seatId never equals a seat id, so such an order is dropped when seats collect their
	 * orders.
	 */
	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}
}
