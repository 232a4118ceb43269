/*
 * Gathers one cashier's per-payment-kind totals for a shift printout. Each non-zero
 * KindPayUserStat becomes a PayVO line in pays, except the kind with id "-1", whose sum is written
 * straight into total. sum() recomputes total from the lines and overwrites any value set that
 * way, so the order of calls decides which total is kept.
 */
package com.elnolin.embed.service.print.vo;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.embed.vo.KindPayUserStat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShiftDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId; // 用户id

	private String operator; // 收银员

	private List<PayVO> pays; // 结账列表

	private double total; // 总计

	public ShiftDetail() {
		// pays starts as an empty list so addKindPayUserStat and sum can use it without a null
		// check; setPays(null) would make both throw.
		this.pays = new ArrayList<PayVO>();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public List<PayVO> getPays() {
		return pays;
	}

	public void setPays(List<PayVO> pays) {
		this.pays = pays;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	/**
	 * Null and zero sums are skipped; there is no de-duplication, so adding the same kind twice
	 * yields two lines.
	 */
	public void addKindPayUserStat(KindPay kindPay, KindPayUserStat kindPayUserStat) {
		if (kindPayUserStat.getFeeSum() == null) {
			return;
		}

		if (NumberUtils.isZero(kindPayUserStat.getFeeSum())) {
			return;
		}

		// Calling equals on the constant means a null kind id goes to the else branch instead of
		// throwing.
		if ("-1".equals(kindPay.getId())) {
			total = kindPayUserStat.getFeeSum();
		} else {
			PayVO payVO = new PayVO();
			payVO.setName(kindPay.getName());
			payVO.setFee(kindPayUserStat.getFeeSum());
			pays.add(payVO);
		}
	}

	/**
	 * Example: lines with fees 10.0 and 5.5 give total 15.5, whatever an earlier "-1" stat had
	 * set.
	 */
	public void sum() {
		this.total = 0;
		for (PayVO payVO : pays) {
			total = total + payVO.getFee();
		}
	}

}
