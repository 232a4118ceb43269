/*
 * Describes one seat: its area, code, name, suggested capacity, kind, reservation flag, sort
 * position and orign_Id. It is a plain holder on top of BaseDiff with no change detection. The
 * changing state of a seat is kept in SeatStatus.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class Seat extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 散座 */
	public static final Short SEAT_KIND_COMMON = Short.valueOf((short) 1);
	/** 包厢 */
	public static final Short SEAT_KIND_BALCONY = Short.valueOf((short) 2);
	/** 卡座 */
	public static final Short SEAT_KIND_CARD = Short.valueOf((short) 3);

	/**
	 * adviseNum and sortCode are nullable Integers, so any sort by sortCode has to decide where
	 * null entries go.
	 */
	private Integer adviseNum;
	private String areaId;
	/**
	 * code is a String here while Order.code is an Integer, so the two cannot be compared
	 * directly.
	 */
	private String code;
	private String name;
	private String orign_Id;
	/**
	 * seatKind is expected to be SEAT_KIND_COMMON, SEAT_KIND_BALCONY or SEAT_KIND_CARD, but the
	 * setter does not check this.
	 */
	private Short seatKind;
	/**
	 * isReserve is a Short with no constants declared for it here.
	 */
	private Short isReserve;
	private Integer sortCode;

	public Integer getAdviseNum() {
		return adviseNum;
	}

	public void setAdviseNum(Integer adviseNum) {
		this.adviseNum = adviseNum;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public Short getSeatKind() {
		return seatKind;
	}

	public void setSeatKind(Short seatKind) {
		this.seatKind = seatKind;
	}

	public Short getIsReserve() {
		return isReserve;
	}

	public void setIsReserve(Short isReserve) {
		this.isReserve = isReserve;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
