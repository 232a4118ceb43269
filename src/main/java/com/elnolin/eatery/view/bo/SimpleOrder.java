/*
 * Holds three string identifiers of an order (its id, its inner code and its seat) with plain
 * getters and setters; nothing is checked, so any of the three may be null.
 */
package com.elnolin.eatery.view.bo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * An order of a bill: id, inner code and seat.
 */
public class SimpleOrder implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String innerCode;
	private String seatId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}
}
