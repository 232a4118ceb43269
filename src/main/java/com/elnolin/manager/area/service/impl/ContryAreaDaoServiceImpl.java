/*
 * Runs the city and town lookups as named iBATIS statements through the SQL map client template
 * inherited from the base DAO class. Each method puts the country id into a parameter map under
 * the key contryId and casts the untyped result list to the entity type.
 */
package com.elnolin.manager.area.service.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.system.bo.City;
import com.elnolin.eatery.system.bo.Town;
import com.elnolin.manager.area.service.dao.IContryAreaDaoService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ContryAreaDaoServiceImpl extends AbstractDAOImpl implements
		IContryAreaDaoService {

	@Override
	@SuppressWarnings("unchecked")
	public List<City> queryCitiesByContryId(String contryId) {
		// The named statement reads the id under the key contryId, so this key must match the
		// parameter name in the SQL map.
		Map map = new HashMap();
		map.put("contryId", contryId);
		// queryForList returns a raw List, so this cast is unchecked and the warning is suppressed
		// on the method.
		return (List<City>) getSqlMapClientTemplate().queryForList(
				"CountryAreaService.queryCitiesByContryId", map);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Town> queryTownsByContryId(String contryId) {
		Map map = new HashMap();
		map.put("contryId", contryId);
		return (List<Town>) getSqlMapClientTemplate().queryForList(
				"CountryAreaService.queryTownsByContryId", map);
	}

}
