package com.elnolin.eatery.work.vo;

import java.util.List;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.Area;

/**
 * An area with its seats on the business and order overview pages (BusinessViewAction,
 * OrderViewAction).
 */
public class AreaSeatAccountVO extends Area implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	private List<SeatAccountVO> seatAccountVOs;

	public List<SeatAccountVO> getSeatAccountVOs() {
		return seatAccountVOs;
	}

	public void setSeatAccountVOs(List<SeatAccountVO> seatAccountVOs) {
		this.seatAccountVOs = seatAccountVOs;
	}
}
