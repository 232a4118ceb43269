/*
 * Declares bulk import entry points, one for each entity kind, each taking a whole list. The kinds
 * are kind menus, menus, seats, makes and dictionary items.
 */
package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.work.bo.Seat;

import java.util.List;

public abstract interface IImportBlTxtService {
	public abstract void importKindMenus(List<KindMenu> kindMenus);

	public abstract void importMenus(List<Menu> menus);

	public abstract void importSeats(List<Seat> seats);

	public abstract void importMakes(List<Make> makes);

	public abstract void importDicItems(List<DicItem> dicItems);
}
