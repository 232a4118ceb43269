/*
 * Pairs a seat id with a pantry card string. Both are plain strings set and read through getters
 * and setters, with no checks.
 */
package com.elnolin.kitchen.bo;

import com.elnolin.bo.BaseDiff;

public class SeatPantryCard extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String seatId;
	private String pantryCard;

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public String getPantryCard() {
		return pantryCard;
	}

	public void setPantryCard(String pantryCard) {
		this.pantryCard = pantryCard;
	}
}
