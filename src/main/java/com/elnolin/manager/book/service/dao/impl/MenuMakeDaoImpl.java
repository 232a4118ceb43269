/*
 * Reads Make and MenuMake data from MenuMakeService statements: MenuMake rows matching an example
 * object, Make rows for an entity, and Make rows found by keyword. No parameter maps are built,
 * and each argument goes to iBATIS as it is.
 */
package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.book.service.dao.IMenuMakeDao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class MenuMakeDaoImpl extends AbstractDAOImpl implements IMenuMakeDao {

	/* (non-Javadoc)
	 * @see com.elnolin.manager.book.service.dao.IMenuMakeDao#listMenuMakes(com.elnolin.eatery.menu.bo.MenuMake)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MenuMake> listMenuMakes(MenuMake menuMake) {
		return this.getSqlMapClientTemplate().queryForList("MenuMakeService.getMenuMakes", menuMake);
	}

	@SuppressWarnings("unchecked")
    @Override
	public List<Make> listMakesWithMenu(String entityId) {
		// The bare entity id string is the whole parameter object.
		return this.getSqlMapClientTemplate().queryForList("MenuMakeService.listMakesHaveMenu",entityId);
	}

    @SuppressWarnings("unchecked")
    @Override
	public List<Make> listMakesByKeyword(Make make) {
		// The Make argument is handed over whole, so the mapped statement reads its criteria from
		// that object's properties.
		return this.getSqlMapClientTemplate().queryForList("MenuMakeService.queryMakesByKeyword",make);
	}
	
}
