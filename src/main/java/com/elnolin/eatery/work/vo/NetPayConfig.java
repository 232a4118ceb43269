/*
 * Plain holder with no parsing of its own: ratioMode is meant to hold one of the four RATIO_MODE_*
 * constants, and that mode decides whether ratio with isforce or discountPlanId is the part that
 * applies.
 */
package com.elnolin.eatery.work.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 网络支付配置, read from the config items TAOBAO_ACCOUNT, ONLINEPAY_ENABLE and
 * ONLINEPAY_RATIOMODE ("mode|ratio|force" for a whole-bill discount, "mode|planId" for a
 * discount plan).
 */
public class NetPayConfig implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	/** 不打折 */
	public static final Short RATIO_MODE_NO = 0;
	/** 全体折扣 */
	public static final Short RATIO_MODE_ALL = 1;
	/** 会员折扣 */
	public static final Short RATIO_MODE_MEMBER = 2;
	/** 方案打折 */
	public static final Short RATIO_MODE_DISCOUNTPLAN = 3;

	/** 帐户 */
	private String account;

	/** 是否开启线上支付 */
	private Boolean onlinePayEnable;

	/** 打折方式 */
	private Short ratioMode;

	/** 折扣率(100 不打折) */
	private Double ratio;

	/** 是否强制打折 */
	private Short isforce;

	/** 打折方案 */
	private String discountPlanId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * The Boolean is null when never set, and unboxing null into a boolean throws
	 * NullPointerException, so test it with Boolean.TRUE.equals.
	 */
	public Boolean getOnlinePayEnable() {
		return onlinePayEnable;
	}

	public void setOnlinePayEnable(Boolean onlinePayEnable) {
		this.onlinePayEnable = onlinePayEnable;
	}

	public Short getRatioMode() {
		return ratioMode;
	}

	public void setRatioMode(Short ratioMode) {
		this.ratioMode = ratioMode;
	}

	/**
	 * Per the field comment 100 means no discount, so a value such as 85 reads as 85 percent of
	 * the amount.
	 */
	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	/**
	 * isforce is a Short flag, not a Boolean like onlinePayEnable.
	 */
	public Short getIsforce() {
		return isforce;
	}

	public void setIsforce(Short isforce) {
		this.isforce = isforce;
	}

	public String getDiscountPlanId() {
		return discountPlanId;
	}

	public void setDiscountPlanId(String discountPlanId) {
		this.discountPlanId = discountPlanId;
	}
}
