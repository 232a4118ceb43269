/*
 * Declares two imports that take lists, one for kind menus and one for menus.
 */
package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;

import java.util.List;

public abstract interface IImportExcelMenuDataService {
	public abstract void importExcelKindMenus(List<KindMenu> kindMenus);

	public abstract void importExcelMenus(List<Menu> menus);
}
