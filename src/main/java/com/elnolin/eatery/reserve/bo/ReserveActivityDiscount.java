/*
 * Links a reservation activity to a discount. reserveActivityId and reserveDiscountId hold the two
 * ids as strings, with discountName and preNum stored beside them; the class has getters and
 * setters only.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

public class ReserveActivityDiscount extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * An Integer that is null until set, so callers that unbox it must check for null first.
	 */
	private Integer preNum;
	private String reserveDiscountId;
	private String discountName;
	private String reserveActivityId;

	public Integer getPreNum() {
		return preNum;
	}

	public void setPreNum(Integer preNum) {
		this.preNum = preNum;
	}

	public String getReserveDiscountId() {
		return reserveDiscountId;
	}

	public void setReserveDiscountId(String reserveDiscountId) {
		this.reserveDiscountId = reserveDiscountId;
	}

	public String getDiscountName() {
		return discountName;
	}

	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}

	public String getReserveActivityId() {
		return reserveActivityId;
	}

	public void setReserveActivityId(String reserveActivityId) {
		this.reserveActivityId = reserveActivityId;
	}
}
