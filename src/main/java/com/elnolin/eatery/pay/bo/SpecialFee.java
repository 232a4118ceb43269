/*
 * A special amount on an order (orderId) and bill (totalpayId), with a kind taken from the
 * constants below: service fee, minimum spend, or profit and loss. It also holds the fee, a
 * feeDetailId and an opUserId.
 */
package com.elnolin.eatery.pay.bo;

import com.elnolin.bo.BaseDiff;

public class SpecialFee extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 服务费 */
	public static final Short KIND_FEE = Short.valueOf((short) 1);
	/** 最低消费 */
	public static final Short KIND_LEAST = Short.valueOf((short) 2);
	/** 损益 */
	public static final Short KIND_PL = Short.valueOf((short) 3);

	private Double fee;
	private String feeDetailId;
	/**
	 * Compare it with KIND_FEE.equals(kind) and the other constants in the same way; a null kind
	 * then gives false instead of throwing.
	 */
	private Short kind;
	private String opUserId;
	private String orderId;
	/**
	 * Spelled totalpayId with a lower-case p, unlike totalPayId in Pay, so any property-name
	 * mapping must follow this exact spelling.
	 */
	private String totalpayId;

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getFeeDetailId() {
		return feeDetailId;
	}

	public void setFeeDetailId(String feeDetailId) {
		this.feeDetailId = feeDetailId;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTotalpayId() {
		return totalpayId;
	}

	public void setTotalpayId(String totalpayId) {
		this.totalpayId = totalpayId;
	}
}
