package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.vo.MenuKindTasteVO;
import com.elnolin.eatery.vo.MenuSpecDetailVO;

import java.util.List;

public interface IBookDAO {
	/**
	 * Shop-wide query. The ByBook variant narrows it to one book.
	 */
	List<MenuKindTasteVO> queryMenuKindTastes(String shopId);

	List<MenuKindTasteVO> queryMenuKindTastesByBook(String bookId);

	List<MenuSpecDetailVO> queryMenuSpecDetails(String shopId);
}
