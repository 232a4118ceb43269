/*
 * Pairs a seat id with its reserve order count, and reports the seat id as its IChangeObject id.
 */
package com.elnolin.eatery.view.bo;

import com.elnolin.bo.IChangeObject;
import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

public class SeatReserve implements IChangeObject, IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 座位Id
	 */
	private String seatId;
	/**
	 * 预定数量
	 */
	private Integer reserveOrderCount;

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public Integer getReserveOrderCount() {
		return reserveOrderCount;
	}

	public void setReserveOrderCount(Integer reserveOrderCount) {
		this.reserveOrderCount = reserveOrderCount;
	}

	@Override
	public String getId() {
		return this.seatId;
	}

	@Override
	public boolean isChanged(Object obj) {
		// Null counts as changed. Any other object is cast to SeatReserve, so another type throws
		// ClassCastException, and the other object's seatId and count must be non-null. A
		// difference in either field means changed.
		if (obj == null) {
            return true;
        } else {
            SeatReserve seatReserve = (SeatReserve) obj;
            return !seatReserve.getSeatId().equals(this.seatId) || !seatReserve.getReserveOrderCount().equals(this.reserveOrderCount);
        }
	}

}
