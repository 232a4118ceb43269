/*
 * A flat, serializable row of eight nullable fields with getters and setters and no logic. The
 * kind pay, detail and company arrive as names, not ids, and payId is the only id field.
 */
package com.elnolin.eatery.setting.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement KindPayService.getSignBillRecordVO; a sign-bill pay with
 * its kind pay, detail and company, passed through to the view.
 */
public class SignBillRecordVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String payId;

	private String kindPayName;

	private String detailName;

	private String companyName;

	/**
	 * A Double that may be null; treat null as absent rather than zero, since unboxing it throws
	 * NullPointerException.
	 */
	private Double fee;

	/**
	 * A Long time value; nothing here converts it or fixes its unit, so it is read back exactly as
	 * it was set.
	 */
	private Long payTime;

	private String operator;

	private String memo;

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getKindPayName() {
		return kindPayName;
	}

	public void setKindPayName(String kindPayName) {
		this.kindPayName = kindPayName;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Long getPayTime() {
		return payTime;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
