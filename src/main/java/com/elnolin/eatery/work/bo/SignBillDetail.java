/*
 * Links three records by their id strings (a pay, a sign bill and a total pay); nothing here
 * checks that the ids exist, match or are non-null.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class SignBillDetail extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String payId;
	private String signBillId;
	private String totalPayId;

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getSignBillId() {
		return signBillId;
	}

	public void setSignBillId(String signBillId) {
		this.signBillId = signBillId;
	}

	public String getTotalPayId() {
		return totalPayId;
	}

	public void setTotalPayId(String totalPayId) {
		this.totalPayId = totalPayId;
	}
}
