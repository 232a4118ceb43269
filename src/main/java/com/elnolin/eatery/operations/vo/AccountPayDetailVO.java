package com.elnolin.eatery.operations.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement AccountDealService.queryAccountKindPayFee: what a bill
 * (totalPayId) paid with a pay kind, a cell of the day's table of bills and pay kinds.
 */
public class AccountPayDetailVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String totalPayId;

	private String kindPayId;

	private Double fee;

	public String getTotalPayId() {
		return totalPayId;
	}

	public void setTotalPayId(String totalPayId) {
		this.totalPayId = totalPayId;
	}

	public String getKindPayId() {
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}
}
