/*
 * Bean extending BaseDiff that pairs a seatKind with seatCount, minNum, maxNum and preFee, through
 * getters and setters only.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

public class ReserveTimeSeat extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Integer maxNum;
	private Integer minNum;
	/**
	 * A Double that may be null; unboxing a null preFee throws NullPointerException.
	 */
	private Double preFee;
	private Integer seatCount;
	private Short seatKind;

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

	public Double getPreFee() {
		return preFee;
	}

	public void setPreFee(Double preFee) {
		this.preFee = preFee;
	}

	public Integer getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(Integer seatCount) {
		this.seatCount = seatCount;
	}

	public Short getSeatKind() {
		return seatKind;
	}

	public void setSeatKind(Short seatKind) {
		this.seatKind = seatKind;
	}
}
