/*
 * Looks up taste and specification data for menus through three SQL-map statements, each passing
 * its single id argument straight through with no entity scoping in this class. Tastes can be
 * fetched per menu or per kind for a given book id, and specification details by menu id.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IBookDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.vo.MenuKindTasteVO;
import com.elnolin.eatery.vo.MenuSpecDetailVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class BookDAOImpl extends AnnotationSqlMapClientDaoSupport implements IBookDAO {

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {

	}

	/**
	 * Takes the same bookId as queryMenuKindTastesByBook but runs the menu-level taste statement
	 * rather than the kind-level one.
	 */
	@Override
	public final List<MenuKindTasteVO> queryMenuKindTastes(String bookId) {
		return this.getSqlMapClientTemplate().queryForList("BookMenuTaste.menuTastes", bookId);
	}

	@Override
	public final List<MenuKindTasteVO> queryMenuKindTastesByBook(String bookId) {
		return this.getSqlMapClientTemplate().queryForList("BookMenuTaste.kindTastes", bookId);
	}

	@Override
	public final List<MenuSpecDetailVO> queryMenuSpecDetails(String menuId) {
		return this.getSqlMapClientTemplate().queryForList("QueryService.getSpecDetailByMenu", menuId);
	}
}
