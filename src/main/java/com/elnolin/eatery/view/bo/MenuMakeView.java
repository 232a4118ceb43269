package com.elnolin.eatery.view.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.core.IKeepClassMember;

/**
 * 菜品明档(做法): a make of a menu with its name and surcharge, read from the view MENUMAKEVIEW
 * by MENUID and MAKEID, or by MenuMakeService.getMenuMakes.
 */
public class MenuMakeView extends BaseDiff implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	/** 菜品id */
	private String menuId;

	/** 做法id */
	private String makeId;

	/** 做法名称 */
	private String name;

	/** 做法加价 */
	private Double makePrice;

	/** 加价方式 */
	private Short makePriceMode;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMakeId() {
		return makeId;
	}

	public void setMakeId(String makeId) {
		this.makeId = makeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getMakePrice() {
		return makePrice;
	}

	public void setMakePrice(Double makePrice) {
		this.makePrice = makePrice;
	}

	public Short getMakePriceMode() {
		return makePriceMode;
	}

	public void setMakePriceMode(Short makePriceMode) {
		this.makePriceMode = makePriceMode;
	}
}
