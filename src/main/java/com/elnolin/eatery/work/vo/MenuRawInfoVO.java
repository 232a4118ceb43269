/*
 * Plain bean for one row of a dish's raw-material list; every field starts null and is filled
 * through its setter, and the fixed serialVersionUID keeps serialized copies compatible while the
 * fields stay the same.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A raw material of a dish: its warehouse, the quantity one dish takes, in the raw's unit (account),
 * and the raw's current price (SelfTestDetailService.getMenuRawInfo).
 */
public class MenuRawInfoVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String rawId;
	private String rawName;
	private String wareHouseName;
	private String account;
	/**
	 * quantity and currPrice are boxed, so a row lacking either holds null rather than 0; a caller
	 * multiplying them into a cost must check both first.
	 */
	private Double quantity;
	private Double currPrice;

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

	public String getWareHouseName() {
		return wareHouseName;
	}

	public void setWareHouseName(String wareHouseName) {
		this.wareHouseName = wareHouseName;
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

	public Double getCurrPrice() {
		return currPrice;
	}

	public void setCurrPrice(Double currPrice) {
		this.currPrice = currPrice;
	}
}
