package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.MenuMake;

import java.util.List;

/**
 * Makes and their links to menus through MenuMake, including per-menu prices and enabled flags.
 */
public abstract interface IMakeService {
	public abstract List<Make> listMakes(Make make);

	public abstract Make saveMake(Make make);

	public abstract void sortMakes(String[] ids);

	public abstract int updateMake(Make make);

	public abstract void removeMakes(String[] ids);

	public abstract List<Make> listAllMakes();

	public abstract List<MenuMake> listMenuMakes(String menuId,
			String makeId);

	public abstract void bindMakesToMenu(String makeId, String[] menuIds);

	public abstract void bindMakes(String[] deleteIds, String[] sortIds);

	public abstract void deleteMenuMakes(String[] makeIds);

	/**
	 * Prices and make price modes are passed as String arrays next to makeIds, not as numbers.
	 */
	public abstract void saveMenuMakePrices(String menuId,
			String[] makeIds, String[] prices, String[] makePriceModes);

	public abstract void removeMenuMakes(String[] menuIds);

	/**
	 * Batch form: menu makes to delete, menu makes to update, prices and make price modes each
	 * arrive as their own String array.
	 */
	public abstract void batchSaveMenuMakes(String[] deleteIds, String[] menuMakeIds,
			String[] prices, String[] makePriceModes);

	public abstract void saveMenuMake(MenuMake menuMake);

	/**
	 * Same shape as saveMenuMakePrices, but keyed by one make across many menus.
	 */
	public abstract void updateMenuMakePrices(String makeId,
			String[] menuIds, String[] prices, String[] makePriceModes);
}
