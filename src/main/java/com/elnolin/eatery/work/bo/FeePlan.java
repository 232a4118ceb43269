/*
 * Describes a fee plan: its name and orign_Id, a calBase, fee and standard shaped like those of
 * FeeDetail, isLowFee and isServiceFee flags, and a minimum consumption amount with its kind. It
 * only stores these values; nothing here computes a fee or enforces the minimum.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class FeePlan extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 无最低消费 */
	public static final Short MIN_CONSUME_KIND_NULL = Short.valueOf((short) 0);
	/** 按桌 */
	public static final Short MIN_CONSUME_KIND_FIX = Short.valueOf((short) 1);
	/** 按人 */
	public static final Short MIN_CONSUME_KIND_PEOPLE = Short.valueOf((short) 2);

	private Short calBase;
	private Double fee;
	private Short isLowFee;
	private Short isServiceFee;
	/**
	 * minConsume and minConsumeKind are set apart; the MIN_CONSUME_KIND_ constants hold the codes
	 * 0 to 2, but the setter accepts any Short, null included, and neither setter checks the other
	 * field.
	 */
	private Double minConsume;
	private Short minConsumeKind;
	private String name;
	private String orign_Id;
	private Integer standard;

	public Short getCalBase() {
		return calBase;
	}

	public void setCalBase(Short calBase) {
		this.calBase = calBase;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Short getIsLowFee() {
		return isLowFee;
	}

	public void setIsLowFee(Short isLowFee) {
		this.isLowFee = isLowFee;
	}

	public Short getIsServiceFee() {
		return isServiceFee;
	}

	public void setIsServiceFee(Short isServiceFee) {
		this.isServiceFee = isServiceFee;
	}

	public Double getMinConsume() {
		return minConsume;
	}

	public void setMinConsume(Double minConsume) {
		this.minConsume = minConsume;
	}

	public Short getMinConsumeKind() {
		return minConsumeKind;
	}

	public void setMinConsumeKind(Short minConsumeKind) {
		this.minConsumeKind = minConsumeKind;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public Integer getStandard() {
		return standard;
	}

	public void setStandard(Integer standard) {
		this.standard = standard;
	}
}
