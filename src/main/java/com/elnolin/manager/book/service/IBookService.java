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
	 * The ids array is passed with the book in the same call. saveBook returns the stored Book,
	 * while updateBook returns an int.
	 */
	public abstract Book saveBook(Book book, String[] ids);

	public abstract int updateBook(Book book,
			String[] ids);

	public abstract void deleteBooks(String[] ids);

	public abstract Book getBook(String id);

	public abstract List<Area> listBookAreas(String shopId);

	public abstract int countBooks(String shopId);

	public abstract List<AreaBook> listAreaBooks(String bookId);

	public abstract AreaBook saveAreaBook(AreaBook areaBook);

	public abstract int updateAreaBook(AreaBook areaBook);

	public abstract void deleteAreaBooks(String[] ids);

	public abstract AreaBook getAreaBook(String id);

	public abstract List<KindBookMenu> listKindBookMenus(String bookId,
			int kindMenuStatus);

	public abstract KindBookMenu saveKindBookMenu(KindBookMenu kindBookMenu);

	public abstract int updateKindBookMenu(KindBookMenu kindBookMenu);

	public abstract void deleteKindBookMenu(String id);

	public abstract KindBookMenu getKindBookMenu(String id);

	public abstract void sortKindBookMenus(String[] ids);

	public abstract List<KindBookMenu> listKindBookMenusByKind(String bookId,
			String kindMenuId);

	public abstract List<KindBookMenu> listKindBookMenusFiltered(String bookId,
			int kind, String key);

	public abstract List<BookMenu> listBookMenus(BookMenu book_menu);

	public abstract int updateBookMenu(BookMenu book_menu);

	public abstract void deleteBookMenus(String[] bookMenuIds);

	public abstract BookMenu getBookMenu(String bookMenuId);

	public abstract void sortBookMenus(String[] ids);

	/**
	 * One sort code is applied to every listed id.
	 */
	public abstract void setBookMenusSortCode(String[] ids, int menuSortCode);

	/**
	 * One value string is applied to every listed id.
	 */
	public abstract void setBookMenusValue(String[] ids, String value);

	public abstract List<Menu> listBookMenuCandidates(String bookId,
			String kindMenuId, String search);

	/**
	 * Copies the listed book menus from one book to another.
	 */
	public abstract void copyBookMenus(String[] bookMenuIds, String fromBookId,
			String toBookId);

	/**
	 * Same as copyBookMenus, with an extra prices array passed alongside the book menu ids.
	 */
	public abstract void copyBookMenusWithPrices(String[] bookMenuIds,
			String fromBookId, String toBookId, String[] prices);
}
