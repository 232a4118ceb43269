/*
 * Holds a dish price linked to a menuTimeId, with an isRatio flag and an orign_Id. It reports
 * edits through isChanged, which compares the inherited validity flag and all five fields with a
 * null-safe helper. ObjectChangedRegist registers this class under its own change kind.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.bo.IChangeObject;

public class MenuTimePrice extends BaseDiff implements IChangeObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A Short flag with no constants defined in this class, so a null is distinct from any code.
	 */
	private Short isRatio;
	private String menuId;
	private String menuTimeId;
	private String orign_Id;
	private Double price;

	public Short getIsRatio() {
		return isRatio;
	}

	public void setIsRatio(Short isRatio) {
		this.isRatio = isRatio;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuTimeId() {
		return menuTimeId;
	}

	public void setMenuTimeId(String menuTimeId) {
		this.menuTimeId = menuTimeId;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * Changed unless the previous state is the same kind of object with equal values.
	 */
	@Override
	public boolean isChanged(Object before) {
		// A null previous state fails instanceof, so with nothing to compare against, the price
		// counts as changed.
		if (!(before instanceof MenuTimePrice)) {
			return true;
		}
		MenuTimePrice last = (MenuTimePrice) before;
		// For example, price 12.0 before and 12.0 now with every other field equal gives false,
		// while 12.0 against null gives true.
		return !(same(getIsValid(), last.getIsValid())
				&& same(isRatio, last.isRatio)
				&& same(menuId, last.menuId)
				&& same(menuTimeId, last.menuTimeId)
				&& same(orign_Id, last.orign_Id)
				&& same(price, last.price));
	}

	/**
	 * Two nulls count as equal, but a null against a value does not.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
