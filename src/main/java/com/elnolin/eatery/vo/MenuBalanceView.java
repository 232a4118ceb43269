/*
 * Holds one dish's balance record as plain properties: the record id, the dish's id, code and
 * name, the balance mode and amount, and the calculation mode. Only getters and setters exist and
 * none of them validates anything, so a value that is not set stays null.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Result row of the iBatis statement MenuBalanceService.queryMenuBalanceViews (估清菜品): the balance
 * of a dish with the dish's code and name, passed through to the front ends.
 */
public class MenuBalanceView implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String menuId;

	private String menuCode;

	private String menuName;

	/**
	 * balanceMode and calMode are boxed Short codes and balanceNum is a boxed Double, so callers
	 * must allow for null before unboxing; no code here gives the codes a meaning.
	 */
	private Short balanceMode;

	private Double balanceNum;

	private Short calMode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public Short getBalanceMode() {
		return balanceMode;
	}

	public void setBalanceMode(Short balanceMode) {
		this.balanceMode = balanceMode;
	}

	public Double getBalanceNum() {
		return balanceNum;
	}

	public void setBalanceNum(Double balanceNum) {
		this.balanceNum = balanceNum;
	}

	public Short getCalMode() {
		return calMode;
	}

	public void setCalMode(Short calMode) {
		this.calMode = calMode;
	}
}
