/*
 * A fee line on BaseDiff: a calBase code for how the fee is reckoned, the fee amount, an Integer
 * standard and the id of its fee plan.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class FeeDetail extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 不收取 */
	public static final Short CAL_BASE_NULL = Short.valueOf((short) 0);
	/** 固定金额 */
	public static final Short CAL_BASE_FIXED = Short.valueOf((short) 1);
	/** 按消费金额比例(%) */
	public static final Short CAL_BASE_AMOUNT = Short.valueOf((short) 2);
	/** 按人数 */
	public static final Short CAL_BASE_PEOPLE = Short.valueOf((short) 3);
	/** 按时长 */
	public static final Short CAL_BASE_TIME = Short.valueOf((short) 4);
	/** 按菜肴 */
	public static final Short CAL_BASE_PER_MENU = Short.valueOf((short) 5);

	/**
	 * Compare calBase with the CAL_BASE_ constants through equals, as Instance does with its
	 * codes: a null calBase then gives false instead of failing when unboxed.
	 */
	private Short calBase;
	private Double fee;
	private Integer standard;
	private String feePlanId;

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

	public Integer getStandard() {
		return standard;
	}

	public void setStandard(Integer standard) {
		this.standard = standard;
	}

	public String getFeePlanId() {
		return feePlanId;
	}

	public void setFeePlanId(String feePlanId) {
		this.feePlanId = feePlanId;
	}
}
