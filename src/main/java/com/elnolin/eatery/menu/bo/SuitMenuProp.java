/*
 * Holds set menu settings keyed by orign_Id, as plain properties: a child dish count, a child
 * select mode and a price mode.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class SuitMenuProp extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * A nullable Integer that nothing here checks against the set menu's lines.
	 */
	private Integer childCount;
	private Short childSelectMode;
	private String orign_Id;
	private Short priceMode;

	public Integer getChildCount() {
		return childCount;
	}

	public void setChildCount(Integer childCount) {
		this.childCount = childCount;
	}

	public Short getChildSelectMode() {
		return childSelectMode;
	}

	public void setChildSelectMode(Short childSelectMode) {
		this.childSelectMode = childSelectMode;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public Short getPriceMode() {
		return priceMode;
	}

	public void setPriceMode(Short priceMode) {
		this.priceMode = priceMode;
	}
}
