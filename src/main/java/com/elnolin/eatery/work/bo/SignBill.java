/*
 * Carries one record's card references, company, two amounts (fee and realFee), pay mode, memo,
 * operator, payer name and pay time as nullable boxed or string fields behind plain getters and
 * setters. It extends BaseDiff and adds no logic of its own, so any check or computation on these
 * values happens outside this class.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class SignBill extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String cardEntityId;
	private String cardId;
	private String company;
	private Double fee;
	private String memo;
	private String payModeId;
	/**
	 * Stored independently of fee; no code here derives one from the other or checks that they
	 * agree.
	 */
	private Double realFee;
	private String operator;
	private String payName;
	/**
	 * Null means unset; this class fixes no unit or epoch for this Long.
	 */
	private Long payTime;

	public String getCardEntityId() {
		return cardEntityId;
	}

	public void setCardEntityId(String cardEntityId) {
		this.cardEntityId = cardEntityId;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPayModeId() {
		return payModeId;
	}

	public void setPayModeId(String payModeId) {
		this.payModeId = payModeId;
	}

	public Double getRealFee() {
		return realFee;
	}

	public void setRealFee(Double realFee) {
		this.realFee = realFee;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public Long getPayTime() {
		return payTime;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
	}
}
