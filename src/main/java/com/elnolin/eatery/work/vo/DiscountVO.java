/*
 * A serializable row of seven nullable fields behind plain accessors; every value is stored as
 * given.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A bill discounted (SelfTestDetailService.getDiscountNum, getTotalDiscountNum): the order's code and
 * seat, the dishes' amount, the amount due, the ratio and who ended the bill.
 */
public class DiscountVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private Integer code;
	private String seatName;
	/**
	 * sourceAmount, resultAmount and ratio are independent: nothing here derives resultAmount, so
	 * sourceAmount 100.0 with ratio 90.0 keeps whatever resultAmount was set.
	 */
	private Double sourceAmount;
	private Double resultAmount;
	/**
	 * No scale or range is enforced; any Double, or null, is kept.
	 */
	private Double ratio;
	/**
	 * A name string, not an id; nothing here looks it up.
	 */
	private String opUserName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public Double getSourceAmount() {
		return sourceAmount;
	}

	public void setSourceAmount(Double sourceAmount) {
		this.sourceAmount = sourceAmount;
	}

	public Double getResultAmount() {
		return resultAmount;
	}

	public void setResultAmount(Double resultAmount) {
		this.resultAmount = resultAmount;
	}

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public String getOpUserName() {
		return opUserName;
	}

	public void setOpUserName(String opUserName) {
		this.opUserName = opUserName;
	}
}
