/*
 * Holds one pay record as seven nullable fields with plain getters and setters, serializable and
 * free of logic; fee and pay are separate amounts, and nothing here relates one to the other.
 */
package com.elnolin.eatery.setting.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement KindPayService.getPayRecordVO (a sign-bill company's pay
 * records), passed through to the view.
 */
public class PayRecordVO implements IKeepClassMember, Serializable {

	/**
	 * Fixed at 1L, so adding a field does not by itself stop older serialized copies from reading
	 * back; the new field just keeps its default.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private Double fee;

	private Double pay;

	/**
	 * A Long, so a row with no time gives null, and unboxing that to long throws
	 * NullPointerException.
	 */
	private Long payTime;

	private String operator;

	private String totalPayId;

	private String memo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Double getPay() {
		return pay;
	}

	public void setPay(Double pay) {
		this.pay = pay;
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

	public String getTotalPayId() {
		return totalPayId;
	}

	public void setTotalPayId(String totalPayId) {
		this.totalPayId = totalPayId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
