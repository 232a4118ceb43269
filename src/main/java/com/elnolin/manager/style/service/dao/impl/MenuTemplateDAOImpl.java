/*
 * Passes menu-template lookups to iBATIS mapped statements in the MenuCustomStyleService
 * namespace. Style templates are filtered by entity and menu kind custom id, and templates by
 * system type.
 */
package com.elnolin.manager.style.service.dao.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.style.bo.MenuTemplate;
import com.elnolin.eatery.style.vo.MenuStyleTemplateVO;
import com.elnolin.manager.style.service.dao.IMenuTemplateDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class MenuTemplateDAOImpl extends AbstractDAOImpl implements IMenuTemplateDAO {

	@SuppressWarnings("unchecked")
	@Override
	public List<MenuStyleTemplateVO> listMenuStyleTemplates(String entityId,
			String menuKindCustomId) {
		// entityId and menuKindCustomId are the key names the mapped statement reads. The entity
		// id comes from the caller, and in MenuTemplateServiceImpl that is the current platform
		// entity.
		Map<String, Object> filters = new HashMap<String, Object>();

		filters.put("entityId", entityId);
		filters.put("menuKindCustomId", menuKindCustomId);

		return this.getSqlMapClientTemplate().queryForList(
				"MenuCustomStyleService.getMenuStyleTemplateVOs", filters);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<MenuTemplate> listMenuTemplates(String systemTypeId) {
		return this.getSqlMapClientTemplate().queryForList("MenuCustomStyleService.getMenuTemplates", systemTypeId);
	}

}
