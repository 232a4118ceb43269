/*
 * Records how much of one dish is left and how that count is reduced, and detects edits to it.
 * clear() switches to manual mode with a balance of -1, which means no limit. isChanged compares
 * the inherited validity flag and the four fields one by one through the null-safe same helper.
 * ObjectChangedRegist registers this class under its own change kind.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.bo.IChangeObject;

/**
 * 菜肴余量(估清)。
 */
public class MenuBalance extends BaseDiff implements IChangeObject {

	private static final long serialVersionUID = 1L;

	/** 手动估清: 余量0为售完, 小于0为不限 */
	public static final Short BALANCE_MODE_BY_HANDLER = Short.valueOf((short) 1);
	/** 自动扣减余量 */
	public static final Short BALANCE_MODE_BY_AUTO = Short.valueOf((short) 2);
	/** 按点菜数量扣减 */
	public static final Short MODE_BY_BUY = Short.valueOf((short) 1);
	/** 按结账数量扣减 */
	public static final Short MODE_BY_ACCOUNT = Short.valueOf((short) 2);
	public static final Double BALANCE_NUM_ZERO = Double.valueOf(0d);
	/** 手动模式下不限余量 */
	public static final Double BALANCE_NUM_UNLIMITED = Double.valueOf(-1d);

	/**
	 * Both mode pairs reuse the codes 1 and 2, so a value only has meaning in the field it sits
	 * in. The setters accept any Short, including null.
	 */
	private Short balanceMode;
	private Double balanceNum;
	private Short calMode;
	private String menuId;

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

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * Lifts the limit: manual mode with an unlimited balance (-1).
	 */
	public void clear() {
		this.balanceMode = BALANCE_MODE_BY_HANDLER;
		this.balanceNum = BALANCE_NUM_UNLIMITED;
	}

	/**
	 * Changed unless the previous state is the same kind of object with equal values.
	 */
	@Override
	public boolean isChanged(Object before) {
		// A null previous state fails instanceof, so it is reported as changed.
		if (!(before instanceof MenuBalance)) {
			return true;
		}
		MenuBalance last = (MenuBalance) before;
		// Any difference in a single field makes the result true. For example, balanceNum 5.0
		// before and 4.0 now gives true, while two null calModes count as equal.
		return !(same(getIsValid(), last.getIsValid())
				&& same(balanceMode, last.balanceMode)
				&& same(balanceNum, last.balanceNum)
				&& same(calMode, last.calMode)
				&& same(menuId, last.menuId));
	}

	/**
	 * Two nulls count as equal, but a null against a value does not.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
