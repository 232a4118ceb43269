/*
 * Declares the operations behind menu additions. These cover finding additions and kind menus by
 * an id, searching or listing sample menu views, ordering additions, and saving, updating and
 * deleting both kind menus and menus.
 */
package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.KindMenuAddition;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.vo.SampleMenuVO;

import java.util.List;

public abstract interface IAdditionService {
	public abstract List<KindMenuAddition> findAdditions(String id);

	/**
	 * Unlike listSampleMenus, this also takes a keyword along with the id.
	 */
	public abstract List<SampleMenuVO> findSampleMenus(String id,
			String keyword);

	public abstract List<SampleMenuVO> listSampleMenus(String id);

	public abstract List<KindMenu> findKindMenus(String id);

	/**
	 * Sets each listed kind menu's sort code to its position in the array.
	 */
	public abstract void sortAdditions(String[] ids);

	public abstract void saveKindMenu(KindMenu kindMenu);

	public abstract void updateKindMenu(KindMenu kindMenu);

	public abstract void deleteKindMenu(String id);

	public abstract void saveMenu(Menu menu);

	public abstract void updateMenu(Menu menu);

	public abstract void deleteMenu(String id);
}
