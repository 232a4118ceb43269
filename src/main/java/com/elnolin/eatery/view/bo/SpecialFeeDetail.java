package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * One special fee of a bill (BillDetail.specialFeeDetails: service fee, minimum spend, profit/loss,
 * Bill.findSpecialFeeDetails); nothing in the code reads its properties, it is passed through to the
 * front end.
 */
public class SpecialFeeDetail implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Short kind;

	private String feeDetailId;

	private String feeDetailName;

	private Double fee;

	private String orderId;

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getFeeDetailId() {
		return feeDetailId;
	}

	public void setFeeDetailId(String feeDetailId) {
		this.feeDetailId = feeDetailId;
	}

	public String getFeeDetailName() {
		return feeDetailName;
	}

	public void setFeeDetailName(String feeDetailName) {
		this.feeDetailName = feeDetailName;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
