/*
 * Wraps a single Double amount; null stays distinct from 0.0, so callers must check it before
 * unboxing.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Amount of the orders not yet billed (BusinessService.getCountNoBillOrderInfo).
 */
public class CountNoBillOrderInfoVo implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Double doingAmount;

	public Double getDoingAmount() {
		return doingAmount;
	}

	public void setDoingAmount(Double doingAmount) {
		this.doingAmount = doingAmount;
	}
}
