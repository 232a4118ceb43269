/*
 * The same shape serves both the paid and the unpaid sign-bill totals; which one an instance holds
 * is known only from the method that filled it.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Count and amount of sign bills (SelfTestService.getSignBillHasPay, getSignBillNoPay).
 */
public class SignInfoVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Integer signNum;
	private Double signAmount;

	public Integer getSignNum() {
		return signNum;
	}

	public void setSignNum(Integer signNum) {
		this.signNum = signNum;
	}

	public Double getSignAmount() {
		return signAmount;
	}

	public void setSignAmount(Double signAmount) {
		this.signAmount = signAmount;
	}
}
