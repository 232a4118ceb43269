package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A dish sent in the month with its number, amount and profit: the amount less the cost of its raw
 * materials at their current price (SelfTestProcedure.getMenuProfit).
 */
public class MenuProfitVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String menuId;
	private String menuName;
	private Double num;
	private Double fee;
	private Double profit;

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

	public Double getProfit() {
		return profit;
	}

	public void setProfit(Double profit) {
		this.profit = profit;
	}
}
