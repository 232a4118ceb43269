/*
 * Holds the data for one online payment post: an amount, a code, a mobile number, the operating
 * user and the total-pay id. It only stores and returns these values on top of BaseDiff.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class NetPayPost extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * amount is a nullable Double, so callers that read it as a number must handle null.
	 */
	private Double amount;
	private String code;
	private String mobile;
	private String opUserId;
	private String totalpayId;

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getTotalpayId() {
		return totalpayId;
	}

	public void setTotalpayId(String totalpayId) {
		this.totalpayId = totalpayId;
	}
}
