/*
 * A serializable row of seven nullable fields behind plain accessors; nothing here validates or
 * links them.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A pay with a member card (SelfTestDetailService.getCardPayNum): the card, its member, the order's code,
 * the pay kind, the amount and the time.
 */
public class CustomerCardPayVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * A String code of the card, separate from the Integer code below, which belongs to the order.
	 */
	private String cardCode;
	/**
	 * Plain text; nothing here ties it to cardCode.
	 */
	private String customerName;
	private Integer code;
	private String kindPayName;
	private Double fee;
	/**
	 * A Long with no unit or epoch fixed by this class.
	 */
	private Long payTime;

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

	public String getKindPayName() {
		return kindPayName;
	}

	public void setKindPayName(String kindPayName) {
		this.kindPayName = kindPayName;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Long getPayTime() {
		return payTime;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
	}
}
