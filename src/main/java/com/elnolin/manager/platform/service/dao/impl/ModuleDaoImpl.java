/*
 * Loads the module and entity-module lists for the current platform context through two iBatis
 * statements. Both queries pass the entity id and system type id, read from Platform on each call,
 * under the upper-case keys ENTITYID and SYSTEMTYPEID.
 */
package com.elnolin.manager.platform.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.EntityModule;
import com.elnolin.eatery.security.bo.Module;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.platform.service.dao.IModuleDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class ModuleDaoImpl extends AbstractDAOImpl implements IModuleDao {
	@SuppressWarnings("unchecked")
	@Override
	public List<Module> getModules() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ENTITYID", Platform.getEntityId());
		params.put("SYSTEMTYPEID", Platform.getSystemTypeId());
		// Both statements get identically built parameter maps, so they differ only in the
		// statement name and the row type the cast assumes.
		return getSqlMapClientTemplate().queryForList("ModuleService.queryModule", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<EntityModule> getEntityModules() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ENTITYID", Platform.getEntityId());
		params.put("SYSTEMTYPEID", Platform.getSystemTypeId());
		return getSqlMapClientTemplate().queryForList("ModuleService.queryEntityModule", params);
	}

}
