/*
 * Pairs a timestamp with a list of MenuBalance items; both are set only by the constructor and
 * there are no setters, but the list is kept and returned by reference, so its contents can still
 * change.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.menu.bo.MenuBalance;

import java.io.Serializable;
import java.util.List;

public class MenuBalanceList implements IKeepClassMember,Serializable {
	private static final long serialVersionUID = 1L;
	/** 时间戳 */
	private long lastTime;
	/** 估清List */
	private List<MenuBalance> menuBalances;
	public MenuBalanceList(long lastTime, List<MenuBalance> menuBalances){
		this.lastTime = lastTime;
		this.menuBalances = menuBalances;
	}
	public long getLastTime() {
		return lastTime;
	}
	public List<MenuBalance> getMenuBalances() {
		return menuBalances;
	}
}
