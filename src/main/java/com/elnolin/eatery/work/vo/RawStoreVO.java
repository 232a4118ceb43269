package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A raw material that a warehouse gives to a dish (SelfTestDetailService.getRawNumNoInventory): the
 * warehouse, the raw, the dish and the quantity one dish takes, in the raw's unit (account).
 */
public class RawStoreVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String wareHouseName;
	private String rawName;
	private String menuName;
	private String account;
	private Double quantity;

	public String getWareHouseName() {
		return wareHouseName;
	}

	public void setWareHouseName(String wareHouseName) {
		this.wareHouseName = wareHouseName;
	}

	public String getRawName() {
		return rawName;
	}

	public void setRawName(String rawName) {
		this.rawName = rawName;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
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
}
