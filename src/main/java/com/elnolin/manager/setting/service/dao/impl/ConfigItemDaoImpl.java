/*
 * Runs the iBatis mapped statement ConfigService.getSystemConfigItems with the caller's three
 * filters and returns the matching rows as ConfigVO objects.
 */
package com.elnolin.manager.setting.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.setting.vo.ConfigVO;
import com.elnolin.manager.setting.service.dao.IConfigItemDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class ConfigItemDaoImpl  extends AbstractDAOImpl implements IConfigItemDao{

	@Override
	public List<ConfigVO> queryConfigItems(String entityId,String kindConfigCode,int isEntityConfig) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The system type id comes from Platform, not from the caller, so each query is limited to
		// the running platform's system type.
		params.put("SYSTEMTYPEID",Platform.getSystemTypeId());
		params.put("ENTITYID", entityId);
		params.put("KINDCONFIGCODE", kindConfigCode);
		params.put("ISENTITYCONFIG", isEntityConfig);
		// The map keys must match the parameter names used by the mapped statement.
		return this.getSqlMapClientTemplate().queryForList("ConfigService.getSystemConfigItems",params);
	}


}
