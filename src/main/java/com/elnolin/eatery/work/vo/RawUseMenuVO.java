package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A raw material that a dish used in the month: the quantity, in the raw's unit (account), and its
 * cost at the current price (SelfTestProcedure.getMenuUseRawInfo).
 */
public class RawUseMenuVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String rawId;
	private String rawName;
	private String account;
	private Double quantity;
	private Double amount;

	public String getRawId() {
		return rawId;
	}

	public void setRawId(String rawId) {
		this.rawId = rawId;
	}

	public String getRawName() {
		return rawName;
	}

	public void setRawName(String rawName) {
		this.rawName = rawName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}
}
