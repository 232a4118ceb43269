/*
 * Serializable pair linking a booking identifier to a seat identifier, with plain getters and
 * setters and no other behaviour.
 */
package com.elnolin.eatery.vo;

import java.io.Serializable;

public class ShopBooking implements Serializable {

	/**
	 * @Fields long serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	private String bookingId;

	private String seatId;

	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

}
