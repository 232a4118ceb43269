package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Sum of the special fees of one kind (SpecialFee.KIND_*) in a period
 * (BusinessService.querySumSpecialFee).
 */
public class SumSpecialFeeVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Short kind;
	private Double fee;

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}
}
