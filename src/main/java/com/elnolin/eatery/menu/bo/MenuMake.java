/*
 * Describes one preparation option of a dish: its id and name, the dish it belongs to, an extra
 * price with the mode for applying it, and a sort position. No price is computed here.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class MenuMake extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 不加价 */
	public static final Short MAKEPRICE_NONE = Short.valueOf((short) 0);
	/** 每份菜加一次价 */
	public static final Short MAKEPRICE_TOTAL = Short.valueOf((short) 1);
	/** 按结账数量加价 */
	public static final Short MAKEPRICE_PER_NUM = Short.valueOf((short) 2);

	private String makeId;
	/**
	 * Stored as given. Whether it is added once per dish or per checkout quantity depends on
	 * makePriceMode, which this class only stores.
	 */
	private Double makePrice;
	/**
	 * The codes run from 0 to 2. Unlike the other mode codes in this package, 0 is a real value
	 * here and means no surcharge.
	 */
	private Short makePriceMode;
	private String menuId;
	private String menuName;
	private String name;
	private Integer sortCode;

	public String getMakeId() {
		return makeId;
	}

	public void setMakeId(String makeId) {
		this.makeId = makeId;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
