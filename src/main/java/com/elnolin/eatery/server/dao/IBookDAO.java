/*
 * Three list queries: menu kind tastes by a book id, in two forms, and menu spec details by a menu
 * id.
 */
package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.vo.MenuKindTasteVO;
import com.elnolin.eatery.vo.MenuSpecDetailVO;

import java.util.List;

public interface IBookDAO {
	List<MenuKindTasteVO> queryMenuKindTastes(String bookId);

	List<MenuKindTasteVO> queryMenuKindTastesByBook(String bookId);

	List<MenuSpecDetailVO> queryMenuSpecDetails(String menuId);
}
