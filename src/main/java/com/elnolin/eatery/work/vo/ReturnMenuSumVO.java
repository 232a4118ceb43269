/*
 * One aggregated row per cancelled dish; menuName travels with menuId so the list can be shown
 * without a further lookup of the dish.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A dish cancelled (SelfTestService.getReturnMenuSum): the dish, how many times and the amount.
 */
public class ReturnMenuSumVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String menuId;
	private String menuName;
	private Integer num;
	/**
	 * ratioFee is a boxed Double and num a boxed Integer, both null until set.
	 */
	private Double ratioFee;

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

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Double getRatioFee() {
		return ratioFee;
	}

	public void setRatioFee(Double ratioFee) {
		this.ratioFee = ratioFee;
	}
}
