/*
 * Carries a reservation activity's favourMode, isReserveTime and isActive flags as boxed Shorts,
 * through getter and setter pairs with no logic of their own.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

public class ReserveActivity extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 只享受预订优惠 */
	public static final Short ONLY_MODE = Short.valueOf((short) 1);

	/**
	 * Compared against ONLY_MODE; use equals, because both sides are boxed Shorts.
	 */
	private Short favourMode;
	private Short isReserveTime;
	private Short isActive;

	public Short getFavourMode() {
		return favourMode;
	}

	public void setFavourMode(Short favourMode) {
		this.favourMode = favourMode;
	}

	public Short getIsReserveTime() {
		return isReserveTime;
	}

	public void setIsReserveTime(Short isReserveTime) {
		this.isReserveTime = isReserveTime;
	}

	public Short getIsActive() {
		return isActive;
	}

	public void setIsActive(Short isActive) {
		this.isActive = isActive;
	}
}
