package com.elnolin.embed.service.dao.impl;

import android.database.Cursor;

import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.dao.IUserPermissionDAO;
import com.elnolin.embed.support.IExecuteCallback;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads the value a user holds for a valued permission ("extra action"): the VAL of the user's
 * USEREXTRAACTION row whose ACTIONID is the code (the extra action's id, as the shop server keeps it).
 */
public class UserPermissionDAOImpl implements IUserPermissionDAO {

	private static final String SQL = "select VAL from USEREXTRAACTION where ACTIONID=? and USERID=?"
			+ " and ISVALID=1";

	private static final IExecuteCallback STRING_CALLBACK = new IExecuteCallback() {
		@Override
		public Object execute(Cursor c) {
			return c.getString(0);
		}
	};

	private IBaseService baseService;

	public UserPermissionDAOImpl(IBaseService baseService) {
		this.baseService = baseService;
	}

	/**
	 * An empty stored value counts as none; text that is no number throws NumberFormatException.
	 */
	@Override
	public Double getUserDoubleLimitByCode(String userId, String code, Double defaultValue) {
		String value = getValue(userId, code);
		return StringUtils.isBlank(value) ? defaultValue : Double.valueOf(value.trim());
	}

	@Override
	public int getUserIntPermissionByCode(String userId, String code, int defaultValue) {
		String value = getValue(userId, code);
		return StringUtils.isBlank(value) ? defaultValue : Integer.parseInt(value.trim());
	}

	private String getValue(String userId, String code) {
		if (userId == null || code == null) {
			return null;
		}
		return baseService.selectOne(String.class, SQL, new String[] { code, userId }, STRING_CALLBACK);
	}
}
