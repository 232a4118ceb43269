/*
 * Fetches shortcut records for the current entity through one iBatis statement, filtering only by
 * the entity id read from Platform on each call.
 */
package com.elnolin.manager.platform.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.system.bo.Shortcut;
import com.elnolin.manager.platform.service.dao.IShortcutUdfDao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ShortcutUdfDaoImpl extends AbstractDAOImpl implements IShortcutUdfDao {

	@SuppressWarnings("unchecked")
	@Override
	public List<Shortcut> getShortcuts() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The key is lower-case entityId, unlike the upper-case keys used by the other module
		// queries.
		params.put("entityId", Platform.getEntityId());
		// No system type id is passed, so the shortcut query is not narrowed by system type.
		return getSqlMapClientTemplate().queryForList("ShortcutUdfService.queryShortcutSearch", params);
	}

}
