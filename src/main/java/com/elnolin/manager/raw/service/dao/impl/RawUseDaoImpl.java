/*
 * Looks up raw-use menu rows through named iBatis statements in the RawUseService namespace. Each
 * method builds a fresh parameter map from its arguments and returns the statement's list
 * unchanged.
 */
package com.elnolin.manager.raw.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.raw.service.dao.IRawUseDao;
import com.elnolin.raw.bo.RawUseMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Both lookups are scoped to the entity from Platform.getEntityId() at call time.
 */
@Repository
public class RawUseDaoImpl extends AbstractDAOImpl implements IRawUseDao{

	@SuppressWarnings("unchecked")
	@Override
	public List<RawUseMenu> listRawUseMenus(String rawUseId, String rawId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("entityId", Platform.getEntityId());
		map.put("rawUseId", rawUseId);
		map.put("rawId", rawId);
		// queryForList returns a raw List, so this unchecked assignment assumes the mapped
		// statement yields RawUseMenu rows; the method's suppression hides that warning.
		List<RawUseMenu> list = getSqlMapClientTemplate().queryForList("RawUseService.getRawUseMenus", map);
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RawUseMenu> listRawUseMenusByMenuId(String menuId) {
		// This map is typed Object rather than String, though only strings go into it here.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("entityId", Platform.getEntityId());
		map.put("menuId", menuId);
		return (List<RawUseMenu>) getSqlMapClientTemplate().queryForList(
				"RawUseService.queryRawUseMenusByMenuId", map);
	}
}
