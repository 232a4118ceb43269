/*
 * Pairs a SpecDetail with the MenuSpecDetail that links it to a dish. The two-argument constructor
 * sets both at once, the empty one leaves both null for setters to fill, and neither checks for
 * null.
 */
package com.elnolin.eatery.vo;

import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.system.bo.SpecDetail;

import java.io.Serializable;

/**
 * 菜肴可选的一种规格：规格明细本身和它与菜肴的关系（价格比例、计价方式）。
 */
public class SpecDetailVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private SpecDetail specDetail;

	private MenuSpecDetail menuSpecDetail;

	public SpecDetailVO() {
	}

	public SpecDetailVO(SpecDetail specDetail, MenuSpecDetail menuSpecDetail) {
		this.specDetail = specDetail;
		this.menuSpecDetail = menuSpecDetail;
	}

	public SpecDetail getSpecDetail() {
		return specDetail;
	}

	public void setSpecDetail(SpecDetail specDetail) {
		this.specDetail = specDetail;
	}

	public MenuSpecDetail getMenuSpecDetail() {
		return menuSpecDetail;
	}

	public void setMenuSpecDetail(MenuSpecDetail menuSpecDetail) {
		this.menuSpecDetail = menuSpecDetail;
	}
}
