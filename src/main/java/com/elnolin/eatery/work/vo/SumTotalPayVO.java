package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Sums of the total pays of a period: source (ordered) amount, amount after discount and received
 * amount (BusinessService.querySumTotalPay).
 */
public class SumTotalPayVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Double sourceAmount;
	private Double ratioAmount;
	private Double recieveAmount;

	public Double getSourceAmount() {
		return sourceAmount;
	}

	public void setSourceAmount(Double sourceAmount) {
		this.sourceAmount = sourceAmount;
	}

	public Double getRatioAmount() {
		return ratioAmount;
	}

	public void setRatioAmount(Double ratioAmount) {
		this.ratioAmount = ratioAmount;
	}

	public Double getRecieveAmount() {
		return recieveAmount;
	}

	public void setRecieveAmount(Double recieveAmount) {
		this.recieveAmount = recieveAmount;
	}
}
