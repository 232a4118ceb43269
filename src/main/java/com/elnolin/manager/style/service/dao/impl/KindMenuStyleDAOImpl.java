/*
 * Runs two iBATIS mapped statements that list custom kind menus, getCommonCustomKindMenus and
 * getSpecialCustomKindMenus, and feeds each the same four filter values in a map.
 */
package com.elnolin.manager.style.service.dao.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.style.vo.CustomKindMenu;
import com.elnolin.manager.style.service.dao.IKindMenuStyleDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class KindMenuStyleDAOImpl extends AbstractDAOImpl implements IKindMenuStyleDAO {
	@SuppressWarnings("unchecked")
	@Override
	public List<CustomKindMenu> listCommonCustomKindMenus(Short type, Short typeSet,Short kind, String entityId){

		Map<String, Object> filters = new HashMap<String, Object>();
		filters.put("entityId", entityId);
		// The type argument is put under the key usage, so the mapped statement reads it by that
		// name; listSpecialCustomKindMenus uses the same key mapping.
		filters.put("usage", type);
		filters.put("typeSet", typeSet);
		filters.put("kind", kind);

		return this.getSqlMapClientTemplate().queryForList("KindMenuStyleService.getCommonCustomKindMenus", filters);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<CustomKindMenu> listSpecialCustomKindMenus(Short type, Short typeSet, Short kind, String entityId){
		Map<String, Object> filters = new HashMap<String, Object>();
		filters.put("entityId", entityId);
		filters.put("usage", type);
		filters.put("typeSet", typeSet);
		filters.put("kind", kind);
		return this.getSqlMapClientTemplate().queryForList("KindMenuStyleService.getSpecialCustomKindMenus", filters);
	}
}
