/*
 * Pairs one area with its seats; the seat list starts empty, so getSeats is non-null unless
 * setSeats was given null.
 */
package com.elnolin.eatery.setting.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;

/**
 * An area with its seats.
 */
public class AreaSeatVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Area area;
	private List<Seat> seats = new ArrayList<Seat>();

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public List<Seat> getSeats() {
		return seats;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show here.
	 */
	public void setSeats(List<Seat> seats) {
		this.seats = seats;
	}
}
