/*
 * Passes the service's menu-custom queries to iBATIS mapped statements in the MenuCustomService
 * namespace and returns their rows as lists.
 */
package com.elnolin.manager.style.service.dao.impl;

import com.elnolin.eatery.emenu.vo.MenuCustomVO;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.style.bo.MenuCustom;
import com.elnolin.manager.style.service.dao.IMenuCustomDAO;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class MenuCustomDAOImpl extends AbstractDAOImpl implements IMenuCustomDAO {

	@SuppressWarnings("unchecked")
	@Override
	public List<MenuCustomVO> listMenuCustoms(MenuCustom vo) {
		// The MenuCustom itself is the parameter object, so the mapped statement filters on
		// whichever of its properties it references.
		return this.getSqlMapClientTemplate().queryForList("MenuCustomService.getMenuCustoms", vo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> listMenuIds(String kindMenuId) {
		// The bare kind menu id string is the only parameter here.
		return this.getSqlMapClientTemplate().queryForList("MenuCustomService.getMenuIds", kindMenuId);
	}

}
