/*
 * Getter and setter bean extending BaseDiff for a seat entry. btime, etime and atime are kept as
 * strings, reserveTimeId holds a time record's id, minNum and maxNum bound a count, and
 * reserveAmount, seatKind, seatNumber and sortCode complete it. Nothing is computed here: the
 * string times are stored exactly as given and are not derived from minute values.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

public class ReserveSeat extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * Returned exactly as set, unlike TimeReservationVO.getBtime, which formats a minute count.
	 */
	private String btime;
	private String etime;
	/**
	 * minNum and maxNum are set independently; keeping minNum no greater than maxNum is left to
	 * whoever fills them.
	 */
	private Integer maxNum;
	private Integer minNum;
	private String name;
	private String orign_Id;
	private Double reserveAmount;
	private String reserveTimeId;
	private Short seatKind;
	private Integer seatNumber;
	private String atime;
	private Integer sortCode;

	public String getBtime() {
		return btime;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public Integer getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(Integer maxNum) {
		this.maxNum = maxNum;
	}

	public Integer getMinNum() {
		return minNum;
	}

	public void setMinNum(Integer minNum) {
		this.minNum = minNum;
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

	public Double getReserveAmount() {
		return reserveAmount;
	}

	public void setReserveAmount(Double reserveAmount) {
		this.reserveAmount = reserveAmount;
	}

	public String getReserveTimeId() {
		return reserveTimeId;
	}

	public void setReserveTimeId(String reserveTimeId) {
		this.reserveTimeId = reserveTimeId;
	}

	public Short getSeatKind() {
		return seatKind;
	}

	public void setSeatKind(Short seatKind) {
		this.seatKind = seatKind;
	}

	public Integer getSeatNumber() {
		return seatNumber;
	}

	public void setSeatNumber(Integer seatNumber) {
		this.seatNumber = seatNumber;
	}

	public String getAtime() {
		return atime;
	}

	public void setAtime(String atime) {
		this.atime = atime;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
