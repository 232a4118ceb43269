/*
 * Pairs a timestamp with a list of SeatReserve entries; both are fixed by the constructor with no
 * setters, and the list is kept and returned by reference without copying.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.view.bo.SeatReserve;

import java.io.Serializable;
import java.util.List;

public class SeatReserveList implements IKeepClassMember,Serializable {
	private static final long serialVersionUID = 1L;
	/** 时间戳 */
	private long lastTime;
	/** 预定 */
	private List<SeatReserve> seatReserves;
	public SeatReserveList(long lastTime, List<SeatReserve> seatReserves){
		this.lastTime = lastTime;
		this.seatReserves = seatReserves;
	}
	public long getLastTime() {
		return lastTime;
	}
	public List<SeatReserve> getSeatReserves() {
		return seatReserves;
	}
}
