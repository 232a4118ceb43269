/*
 * Holds two nullable Doubles. Nothing applies ratio to recieveAmount or bounds either value, so a
 * ratio of 150.0 or a negative amount is stored as is.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A settled bill: received amount and discount ratio in percent
 * (BusinessService.getHaveBillTotalPay).
 */
public class HaveBillTotalPayVo implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Double recieveAmount;
	private Double ratio;

	public Double getRecieveAmount() {
		return recieveAmount;
	}

	public void setRecieveAmount(Double recieveAmount) {
		this.recieveAmount = recieveAmount;
	}

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}
}
