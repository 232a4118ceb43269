/*
 * Reservation time record whose beginTime and endTime are minutes of the day, as getTime's
 * formatting shows. getTime takes the minute as an argument instead of reading a field, so callers
 * pass getBeginTime() or getEndTime().
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

public class ReserveTime extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Integer beginTime;
	private Integer endTime;
	private Short kind;
	private Integer num;
	private String orign_Id;

	public Integer getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Integer beginTime) {
		this.beginTime = beginTime;
	}

	public Integer getEndTime() {
		return endTime;
	}

	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	/**
	 * Formats a minute of the day as HH:mm, e.g. 690 gives "11:30"; null gives "".
	 */
	public String getTime(Integer minuteOfDay) {
		if (minuteOfDay == null) {
			return "";
		}
		// Integer division gives the hour and the remainder gives the minute. Values are not
		// wrapped at midnight, so 1500 gives "25:00".
		return String.format("%02d:%02d", minuteOfDay / 60, minuteOfDay % 60);
	}
}
