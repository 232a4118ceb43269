/*
 * Declares the taste service contract as abstract methods with no shared state. It has list, save,
 * update, delete and sort operations for Taste, MenuKindTaste and KindTaste. Bulk deletes and
 * sorts take id arrays.
 */
package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.system.bo.KindTaste;
import com.elnolin.eatery.system.bo.Taste;

import java.util.List;

/**
 * Tastes, taste kinds (KindTaste), and their links to kind menus and menus.
 */
public abstract interface ITasteService {
	public abstract List<Taste> listTastes(Taste taste);

	/**
	 * The taste is saved together with a bare boolean flag.
	 */
	public abstract Taste saveTaste(Taste taste,boolean flag);

	public abstract int updateTaste(Taste taste);

	public abstract void deleteTastes(String[] ids);

	public abstract void sortTastes(String[] ids);

	public abstract Taste getTaste(String id);

	public abstract List<KindMenu> listKindMenusByTaste(String entityId);

	/**
	 * Deprecated. listMenuKindTastes takes the same id argument.
	 */
	@Deprecated
	public abstract List<MenuKindTaste> listMenuKindTastesOld(String id);

	public abstract List<MenuKindTaste> listMenuKindTastes(String id);

	public abstract List<KindTaste> listKindTastes(String kindMenuId);

	public abstract List<Taste> listTastesByKind(String kindMenuId);

	public abstract List<KindMenu> listKindMenusByKindTaste(String entityId);

	/**
	 * The target is given as a kindMenuId, together with an array of taste ids.
	 */
	public abstract void assignTastesToMenu(String kindMenuId, String[] tasteIds);

	public abstract void deleteMenuKindTastes(String[] ids);

	public abstract void sortMenuKindTastes(String[] ids);

	/**
	 * Takes the ids to delete and the ids to sort in one call, unlike deleteMenuKindTastes and
	 * sortMenuKindTastes, which take one array each.
	 */
	public abstract void bindKindTastes(String[] deleteIds, String[] sortIds);

	public abstract void saveMenuKindTaste(MenuKindTaste menuKindTaste);

	/**
	 * Keyed by kindMenuId rather than by row ids as in deleteMenuKindTastes.
	 */
	public abstract void clearMenuKindTastes(String kindMenuId);

	public abstract List<KindTaste> listAllKindTastes();

	public abstract void saveKindTaste(KindTaste kindTaste);

	public abstract void updateKindTaste(KindTaste kindTaste);

	/**
	 * Takes a single id, while deleteTastes takes an array.
	 */
	public abstract void deleteKindTaste(String kindTasteId);

	public abstract void sortKindTastes(String[] kindTasteIds);
}
