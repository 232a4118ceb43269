/*
 * Describes one spec option of a dish: its name, spec item id, dish id and price, how its
 * surcharge is set, several ratio and scale figures, and a sort position. All of these are plain
 * properties. No price is derived here, so the ratio and scale values are only stored.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class MenuSpecDetail extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 按比例联动加价 */
	public static final Short ADDMODE_AUTO = Short.valueOf((short) 1);
	/** 手动设置加价 */
	public static final Short ADDMODE_HAND = Short.valueOf((short) 2);

	/**
	 * Meant to be ADDMODE_AUTO or ADDMODE_HAND. The setter stores any Short and does not recompute
	 * menuPrice when the mode changes.
	 */
	private Short addMode;
	private String menuId;
	private Double menuPrice;
	/**
	 * This class defines no constants for priceMode's codes, and the field is separate from
	 * addMode.
	 */
	private Short priceMode;
	/**
	 * priceRatio, priceScale and rawScale are independent nullable Doubles, and setting one does
	 * not adjust the others.
	 */
	private Double priceRatio;
	private Double priceScale;
	private String specDetailName;
	private String specItemId;
	private Double rawScale;
	private Integer sortCode;

	public Short getAddMode() {
		return addMode;
	}

	public void setAddMode(Short addMode) {
		this.addMode = addMode;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public Double getMenuPrice() {
		return menuPrice;
	}

	public void setMenuPrice(Double menuPrice) {
		this.menuPrice = menuPrice;
	}

	public Short getPriceMode() {
		return priceMode;
	}

	public void setPriceMode(Short priceMode) {
		this.priceMode = priceMode;
	}

	public Double getPriceRatio() {
		return priceRatio;
	}

	public void setPriceRatio(Double priceRatio) {
		this.priceRatio = priceRatio;
	}

	public Double getPriceScale() {
		return priceScale;
	}

	public void setPriceScale(Double priceScale) {
		this.priceScale = priceScale;
	}

	public String getSpecDetailName() {
		return specDetailName;
	}

	public void setSpecDetailName(String specDetailName) {
		this.specDetailName = specDetailName;
	}

	public String getSpecItemId() {
		return specItemId;
	}

	public void setSpecItemId(String specItemId) {
		this.specItemId = specItemId;
	}

	public Double getRawScale() {
		return rawScale;
	}

	public void setRawScale(Double rawScale) {
		this.rawScale = rawScale;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
