/*
 * One row of a ranking; the order of the list is set by whoever builds it, since this bean has no
 * compareTo or comparator.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A dish of the day's sales ranking (BusinessService.getTodayMenuSorts): the dish, the number
 * sent and its fee.
 */
public class TodayMenuSortVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String menuId;
	private String menuName;
	/**
	 * num is a Double rather than an Integer like the counts of the other beans, so it can hold a
	 * fractional quantity.
	 */
	private Double num;
	private Double fee;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public Double getNum() {
		return num;
	}

	public void setNum(Double num) {
		this.num = num;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}
}
