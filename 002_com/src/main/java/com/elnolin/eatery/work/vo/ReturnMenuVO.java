package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Returned dishes: count and discounted fee (SelfTestService.getReturnMenu).
 */
public class ReturnMenuVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Integer num;
	private Double ratioFee;

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Double getRatioFee() {
		return ratioFee;
	}

	public void setRatioFee(Double ratioFee) {
		this.ratioFee = ratioFee;
	}
}
