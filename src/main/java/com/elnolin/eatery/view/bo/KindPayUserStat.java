/*
 * Carries one user's sums for one payment type: result amount, payments, charges and fees. Entries
 * are merged with add, which KindPayStat uses to build its total row.
 */
package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.utils.NumberUtils;

import java.io.Serializable;

/**
 * 营业员支付类型统计
 * 
 */
public class KindPayUserStat implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both marker ids share the value -1, so a total is recognised by which field holds the
	 * marker, not by the value itself.
	 */
	public static final String USER_TOTAL = "-1";

	public static final String KIND_PAY_TOTAL = "-1";

	private String kindPayId;

	private String userId;

	private Double resultAmount;

	private Double paySum;

	private Double chargeSum;

	private Double feeSum;

	public String getKindPayId() {
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Double getPaySum() {
		return paySum;
	}

	public void setPaySum(Double paySum) {
		this.paySum = paySum;
	}

	public Double getChargeSum() {
		return chargeSum;
	}

	public void setChargeSum(Double chargeSum) {
		this.chargeSum = chargeSum;
	}

	public Double getFeeSum() {
		return feeSum;
	}

	public void setFeeSum(Double feeSum) {
		this.feeSum = feeSum;
	}

	public Double getResultAmount() {
		return resultAmount;
	}

	public void setResultAmount(Double resultAmount) {
		this.resultAmount = resultAmount;
	}

	/**
	 * Adds the argument's four sums into this one through NumberUtils.add. kindPayId and userId
	 * are left unchanged, so a total keeps the ids it was given. Every sum starts null until it is
	 * set or added.
	 */
	public void add(KindPayUserStat kindPayUserStat) {
		this.resultAmount = NumberUtils.add(this.resultAmount,
				kindPayUserStat.getResultAmount());
		this.paySum = NumberUtils.add(this.paySum,
				kindPayUserStat.getPaySum());
		this.feeSum = NumberUtils.add(this.feeSum,
				kindPayUserStat.getFeeSum());
		this.chargeSum = NumberUtils.add(this.chargeSum,
				kindPayUserStat.getChargeSum());
	}

}
