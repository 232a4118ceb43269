/*
 * Declares the operations for menu times and the prices tied to them. A menu time's prices can be
 * listed through that menu time's id. The single saves return the stored object, the updates
 * return an int, and the deletes take arrays of ids.
 */
package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.menu.bo.MenuTimePrice;

import java.util.List;

/**
 * Menu times and their time-based prices. saveMenuTimePriceBatch takes the price records together
 * with an id array.
 */
public abstract interface IMenuTimeService {
	public abstract List<MenuTime> listMenuTimes();

	public abstract MenuTime saveMenuTime(MenuTime menuTime);

	public abstract int updateMenuTime(MenuTime menuTime);

	public abstract void deleteMenuTimes(String[] ids);

	public abstract MenuTime getMenuTime(String id);

	public abstract List<MenuTimePrice> listMenuTimePrices(String menuTimeId);

	public abstract MenuTimePrice saveMenuTimePrice(MenuTimePrice menuTimePrice);

	public abstract int updateMenuTimePrice(MenuTimePrice menuTimePrice);

	public abstract void deleteMenuTimePrices(String[] ids);

	/**
	 * This search takes a whole MenuTimePrice as its argument, while listMenuTimePrices takes only
	 * a menu time id.
	 */
	public abstract List<MenuTimePrice> findMenuTimePrices(MenuTimePrice menuTimePrice);

	public abstract MenuTimePrice getMenuTimePrice(String id);

	public abstract void saveMenuTimePriceBatch(List<MenuTimePrice>  menuTimePrices, String[] delIds);
}
