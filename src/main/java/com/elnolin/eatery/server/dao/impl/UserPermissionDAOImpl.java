/*
 * Reads per-user numeric permission limits: it looks up the extra value stored for a user's action
 * code under the current system type and parses it as a Double or an Integer. The caller's default
 * is returned when no value exists or the value is empty.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.IUserPermissionDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.util.Assert;

@Repository
public class UserPermissionDAOImpl extends AnnotationSqlMapClientDaoSupport implements IUserPermissionDAO {

	@Override
	public final Double queryDoublePermission(String userId, String code, Double defaultValue) {
		String value = getExtraValue(userId, code);
		// Non-numeric text throws NumberFormatException; e.g. "0.5" parses as a Double but fails
		// as an Integer.
		if (StringUtil.isEmpty(value))
			return defaultValue;
		return Double.parseDouble(value);
	}

	@Override
	public final Integer queryIntegerPermission(String userId, String code, Integer defaultValue) {
		String value = getExtraValue(userId, code);
		if (StringUtil.isEmpty(value))
			return defaultValue;
		return Integer.parseInt(value);
	}

	private String getExtraValue(String userId, String code) {
		// Spring's Assert.hasLength throws IllegalArgumentException with the given message code
		// when the argument is null or empty.
		Assert.hasLength(userId, "MULTI_000637");  
		Assert.hasLength(code, "MULTI_000881");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("operatorId", userId);
		param.put("actionCode", code);
		param.put("systemTypeId", Platform.getSystemTypeId());
		return (String) getSqlMapClientTemplate().queryForObject("UserActionService.getUserExtraValue", param);
	}
}
