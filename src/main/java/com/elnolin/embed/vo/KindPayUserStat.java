/*
 * One user's sums for one payment kind, filled by column name through DataInit. add folds another
 * row's four sums into this one. KindPayStat.calculateAll builds its total row by starting from an
 * empty instance tagged USER_TOTAL and adding every row in turn.
 */
package com.elnolin.embed.vo;

import com.elnolin.bo.DataInit;
import com.elnolin.core.IKeepClassMember;
import com.elnolin.embed.util.NumberUtils;

import java.io.Serializable;

/**
 * 营业员支付类型统计的一行，按列名（KINDPAYID, USERID, PAYSUM, FEESUM, CHARGESUM, RESULTAMOUNT）填充
 */
public class KindPayUserStat extends DataInit implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	/** 合计行的营业员ID */
	public static final String USER_TOTAL = "-1";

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

	public Double getResultAmount() {
		return resultAmount;
	}

	public void setResultAmount(Double resultAmount) {
		this.resultAmount = resultAmount;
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

	/**
	 * Adds the other row's sums to this row's (null counts as 0); the ids stay.
	 */
	public void add(KindPayUserStat other) {
		// Each of the four sums goes through NumberUtils.add separately; for example, paySum 30.0
		// plus 20.5 gives 50.5. A null argument throws NullPointerException at the first getter.
		this.resultAmount = NumberUtils.add(this.resultAmount, other.getResultAmount());
		this.paySum = NumberUtils.add(this.paySum, other.getPaySum());
		this.feeSum = NumberUtils.add(this.feeSum, other.getFeeSum());
		this.chargeSum = NumberUtils.add(this.chargeSum, other.getChargeSum());
	}
}
