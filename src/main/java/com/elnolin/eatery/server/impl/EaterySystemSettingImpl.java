/*
 * Returns a fixed cash system type code and, after Spring has injected the DAO, looks up the
 * SystemType row whose TYPE equals that code and publishes its id as the platform-wide static
 * system type id. If no row matches, the static id is left as it was.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.platform.system.ISystemSetting;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EaterySystemSettingImpl implements ISystemSetting, InitializingBean {
	@Autowired(required=true)
	private IBaseDAO baseDAO;

	@Override
	public Short getSystemType() {
		return SystemType.SYSTEM_TYPE_CASH;
	}

	@Override
	public void afterPropertiesSet() {
		Short systemType = getSystemType();
		QueryBuilder qb = new QueryBuilder();
		qb.eq("TYPE", systemType);
		List<SystemType> list = this.baseDAO.query(SystemType.class, qb);
		// A null or empty result leaves matchedType null; with several matches only the first row
		// is used.
		SystemType matchedType = (list == null || list.size() <= 
				0) ? null : (SystemType)list.get(0);
		if(matchedType != null) {
			Platform.setStaticSystemTypeId(matchedType.getId());
		}
	}
}
