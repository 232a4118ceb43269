/*
 * Pairs a timestamp with a list of MenuTimePrice items; both come only from the constructor and
 * there are no setters, and the list is held and returned by reference, so callers share one list
 * object.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.menu.bo.MenuTimePrice;

import java.io.Serializable;
import java.util.List;

public class MenuTimePriceList implements IKeepClassMember , Serializable {
	private static final long serialVersionUID = 1L;
	/** 时间戳 */
	private long lastTime;
	/** 改时价List */
	private List<MenuTimePrice> menuTimePrices;
	public MenuTimePriceList(long lastTime, List<MenuTimePrice> menuTimePrices){
		this.lastTime = lastTime;
		this.menuTimePrices = menuTimePrices;
	}
	public long getLastTime() {
		return lastTime;
	}
	public List<MenuTimePrice> getMenuTimePrices() {
		return menuTimePrices;
	}
}
