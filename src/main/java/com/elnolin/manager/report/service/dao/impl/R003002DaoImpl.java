/*
 * Fetches dish and waiter sales report lists for a store entity by handing the same set of keys to
 * two statements in the R003002 namespace, one for summary rows and one for detail rows. Unlike
 * the R003001 queries, these take a user id and user type but no time-of-day window.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R003002;
import com.elnolin.eatery.report.bo.R003002Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR003002Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class R003002DaoImpl extends AbstractDAOImpl implements IR003002Dao {

	/**
	 * 获取菜品统计详情
	 */
	@SuppressWarnings("unchecked")
	@ReportParameter
	@Override
	public List<R003002> queryList(String entityId, String startDate, String endDate,
								   String userId, String menuKindId, String menuId, int isHide, int userType) {
		// userType and isHide are ints boxed to Integer. userId, menuId and menuKindId are put
		// even when null, so the presence of a key alone does not show whether that filter was
		// supplied.
		Map<String, Object> params = new HashMap<String, Object>();
		// 预先固化参数
		params.put("entityId", entityId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("userId", userId);
		params.put("menuId", menuId);
		params.put("menuKindId", menuKindId);
		params.put("isHide", isHide);
		params.put("userType", userType);
		return this.getSqlMapClientTemplate().queryForList("R003002.queryList",
				params);
	}

	/**
	 * 获取服务员统计详情
	 */
	@SuppressWarnings("unchecked")
	@ReportParameter
	@Override
	public List<R003002Detail> queryDetailList(String entityId, String startDate,
			String endDate, String userId, String menuKindId, String menuId, int isHide, int userType) {
		Map<String, Object> params = new HashMap<String, Object>();
		// 预先固化参数
		params.put("entityId", entityId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("userId", userId);
		params.put("menuKindId", menuKindId);
		params.put("menuId", menuId);
		params.put("isHide", isHide);
		params.put("userType", userType);
		// This method uses the same keys as queryList, put in a different order, which a HashMap
		// ignores. Only the statement name and the row type differ.
		return this.getSqlMapClientTemplate().queryForList("R003002.queryDetailList",
				params);
	}


}
