/*
 * One row per kind of pay: name labels it, fee is its paid amount, and isInclude is a Short flag
 * rather than a Boolean.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Paid fee of one kind pay on a day (BusinessService.querySumKindPay).
 */
public class SumKindPayVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Double fee;
	private Short isInclude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Short getIsInclude() {
		return isInclude;
	}

	public void setIsInclude(Short isInclude) {
		this.isInclude = isInclude;
	}
}
