/*
 * A single payment on a bill (totalPayId) made with a pay kind (kindPayId). Besides the plain
 * fields, updatePay derives fee from pay and charge. The setters do not recompute fee, so call
 * updatePay after changing either amount.
 */
package com.elnolin.eatery.pay.bo;

import com.elnolin.bo.BaseDiff;

/**
 * 账单的一笔付款: pay 为实收, charge 为找零, fee 为付款金额。
 */
public class Pay extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String cardEntityId;
	private String cardId;
	private Double charge;
	private Double fee;
	private String kindPayId;
	private String onlineBillId;
	private Double pay;
	private String totalPayId;
	private Short isDealed;
	private String opUserId;
	private String operator;
	private Long payTime;

	public String getCardEntityId() {
		return cardEntityId;
	}

	public void setCardEntityId(String cardEntityId) {
		this.cardEntityId = cardEntityId;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public Double getCharge() {
		return charge;
	}

	public void setCharge(Double charge) {
		this.charge = charge;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getKindPayId() {
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

	public String getOnlineBillId() {
		return onlineBillId;
	}

	public void setOnlineBillId(String onlineBillId) {
		this.onlineBillId = onlineBillId;
	}

	public Double getPay() {
		return pay;
	}

	public void setPay(Double pay) {
		this.pay = pay;
	}

	public String getTotalPayId() {
		return totalPayId;
	}

	public void setTotalPayId(String totalPayId) {
		this.totalPayId = totalPayId;
	}

	public Short getIsDealed() {
		return isDealed;
	}

	public void setIsDealed(Short isDealed) {
		this.isDealed = isDealed;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Long getPayTime() {
		return payTime;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
	}

	/**
	 * The paid amount is what was tendered less the change.
	 */
	public void updatePay() {
		// A missing tendered amount or change counts as 0, so updatePay never throws on null
		// amounts.
		double tendered = this.pay == null ? 0d : this.pay.doubleValue();
		double change = this.charge == null ? 0d : this.charge.doubleValue();
		// Rounds to two decimals through a long and then back to double. For example, pay 100 and
		// charge 12.5 give 87.5 × 100 = 8750, so fee is 87.5; a null pay with charge 5 gives fee
		// -5.0, because nothing stops a negative result.
		this.fee = Math.round((tendered - change) * 100d) / 100d;
	}
}
