/*
 * Links a reservation activity to a reserve time by their string ids and keeps beginTime as an
 * Integer; the class has getters and setters only.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

public class ReserveActivityTime extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String reserveTimeId;
	/**
	 * ReserveTime.getTime takes an Integer like this one and formats it as HH:mm.
	 */
	private Integer beginTime;
	private String reserveActivityId;

	public String getReserveTimeId() {
		return reserveTimeId;
	}

	public void setReserveTimeId(String reserveTimeId) {
		this.reserveTimeId = reserveTimeId;
	}

	public Integer getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Integer beginTime) {
		this.beginTime = beginTime;
	}

	public String getReserveActivityId() {
		return reserveActivityId;
	}

	public void setReserveActivityId(String reserveActivityId) {
		this.reserveActivityId = reserveActivityId;
	}
}
