/*
 * Carries one payment line of a printed bill as a plain serializable bean; each getter and setter
 * reads or writes its field directly, with no checks and no derived values.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;

/**
 * 单据上的一笔支付
 */
public class PayVO implements Serializable {

	/**
	 * Changing this id makes previously serialized PayVO data fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/** 支付方式名称 */
	private String name;
	/** 备注 */
	private String memo;
	/** 应付 */
	private Double fee;
	/** 找零 */
	private Double charge;
	/** 实付 */
	private Double realPay;
	/** 是否找零（1 是） */
	private Short hasCharge;
	/** 支付方式种类（KindPay.kind） */
	private Integer kind;
	/** 是否计入实收（1 是） */
	private Short isInclude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * The amounts are boxed Double and start as null, so unboxing one that was never set throws
	 * NullPointerException.
	 */
	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Double getCharge() {
		return charge;
	}

	public void setCharge(Double charge) {
		this.charge = charge;
	}

	public Double getRealPay() {
		return realPay;
	}

	public void setRealPay(Double realPay) {
		this.realPay = realPay;
	}

	public Short getHasCharge() {
		return hasCharge;
	}

	public void setHasCharge(Short hasCharge) {
		this.hasCharge = hasCharge;
	}

	public Integer getKind() {
		return kind;
	}

	public void setKind(Integer kind) {
		this.kind = kind;
	}

	public Short getIsInclude() {
		return isInclude;
	}

	public void setIsInclude(Short isInclude) {
		this.isInclude = isInclude;
	}
}
