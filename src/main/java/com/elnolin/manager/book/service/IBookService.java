package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindBookMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.AreaBook;

import java.util.List;

/**
 * Books, the areas linked to them, and the kind menus and menus within a book.
 */
public abstract interface IBookService {
	public abstract List<Book> listBooks();

	/**
	 * The areaIds array is passed with the book in the same call. saveBook returns the stored Book,
	 * while updateBook returns an int.
	 */
	public abstract Book saveBook(Book book, String[] areaIds);

	public abstract int updateBook(Book book,
			String[] areaIds);

	public abstract void deleteBooks(String[] ids);

	public abstract Book getBook(String id);

	public abstract List<Area> listBookAreas(String bookId);

	public abstract int countBooks(String bookId);

	public abstract List<AreaBook> listAreaBooks(String bookId);

	public abstract AreaBook saveAreaBook(AreaBook areaBook);

	public abstract int updateAreaBook(AreaBook areaBook);

	public abstract void deleteAreaBooks(String[] ids);

	public abstract AreaBook getAreaBook(String id);

	public abstract List<KindBookMenu> listKindBookMenus(String bookId,
			int isInclude);

	public abstract KindBookMenu saveKindBookMenu(KindBookMenu kindBookMenu);

	public abstract int updateKindBookMenu(KindBookMenu kindBookMenu);

	public abstract void deleteKindBookMenu(String id);

	public abstract KindBookMenu getKindBookMenu(String id);

	public abstract void sortKindBookMenus(String[] ids);

	public abstract List<KindBookMenu> listKindBookMenusByKind(String kindId,
			String bookId);

	public abstract List<KindBookMenu> listKindBookMenusFiltered(String entityId,
			int isInclude, String bookId);

	public abstract List<BookMenu> listBookMenus(BookMenu bookMenu);

	public abstract int updateBookMenu(BookMenu bookMenu);

	public abstract void deleteBookMenus(String[] bookMenuIds);

	public abstract BookMenu getBookMenu(String bookMenuId);

	public abstract void sortBookMenus(String[] ids);

	/**
	 * One isRatio value is applied to every listed book menu.
	 */
	public abstract void setBookMenusRatio(String[] bookMenuIds, int isRatio);

	/**
	 * Every listed book menu is moved to one kind book menu.
	 */
	public abstract void moveBookMenusToKind(String[] bookMenuIds, String kindBookMenuId);

	public abstract List<Menu> listBookMenuCandidates(String kindMenuId,
			String bookId, String keyword);

	/**
	 * Adds the listed menus to one kind book menu of a book.
	 */
	public abstract void copyBookMenus(String[] menuIds, String bookId,
			String kindBookMenuId);

	/**
	 * Same as copyBookMenus, then deletes the book menus listed in bookMenuIdsNeedToDelete.
	 */
	public abstract void copyBookMenusWithPrices(String[] menuIdsNeedToAdd,
			String bookId, String kindBookMenuId, String[] bookMenuIdsNeedToDelete);
}
