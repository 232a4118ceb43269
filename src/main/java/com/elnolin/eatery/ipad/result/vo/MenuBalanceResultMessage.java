/*
 * Result message carrying a list of MenuBalanceView entries with ResultMessage's success flag and
 * text; the login result carries the same list type, and here the list is null until set.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.vo.MenuBalanceView;

import java.util.List;

public class MenuBalanceResultMessage extends ResultMessage {
	private List<MenuBalanceView> menuBalances;

	public MenuBalanceResultMessage(boolean result, String message) {
		super(result, message);
	}

	public List<MenuBalanceView> getMenuBalances() {
		return menuBalances;
	}

	public void setMenuBalances(List<MenuBalanceView> menuBalances) {
		this.menuBalances = menuBalances;
	}
}
