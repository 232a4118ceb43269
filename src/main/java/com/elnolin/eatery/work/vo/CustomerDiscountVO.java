/*
 * A serializable row of seven nullable fields behind plain accessors, with no logic of its own.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A bill of a member card (SelfTestDetailService.getCustomerDiscountNum): the card, its member, the
 * order's code, the dishes' amount, the amount due and the ratio.
 */
public class CustomerDiscountVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * A text code of the card, distinct from the Integer order code.
	 */
	private String cardCode;
	private String customerName;
	private Integer code;
	/**
	 * The three amounts below are stored independently. Nothing applies ratio to sourceAmount, so
	 * sourceAmount 200.0 and ratio 80.0 may sit beside any resultAmount.
	 */
	private Double sourceAmount;
	private Double resultAmount;
	/**
	 * No scale or range is enforced here; any Double, or null, is kept.
	 */
	private Double ratio;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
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
}
