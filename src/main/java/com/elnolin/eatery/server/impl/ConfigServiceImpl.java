/*
 * Reads system configuration values through the system DAO in read-only transactions, and
 * getConfigBoolean interprets a value as a flag through getConfigByCode.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.IConfigService;
import com.elnolin.eatery.server.dao.ISystemDAO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统配置服务实现
 *
 *
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly=true)
public class ConfigServiceImpl implements IConfigService {
	private ISystemDAO systemDAO;

	@Autowired
	public void setSystemDAO(ISystemDAO systemDAO) {
		this.systemDAO = systemDAO;
	}

	@Override
	public String getConfigByCode(String shopId, String code) {
		return this.systemDAO.queryConfigValue(code, null);
	}

	@Override
	public boolean getConfigBoolean(String code) {
		String value = this.getConfigByCode(null, code);
		// A missing value reads as false, and only the exact string "1" counts as true, so "true"
		// or " 1" give false.
		if(value == null) {
			return false;
		}
		return "1".equals(value);
	}
}
