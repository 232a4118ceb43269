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
		// Key order in a HashMap does not matter. Only the key names must match those in the
		// R003002 SQL map.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// 预先固化参数
		paramMap.put("entityId", entityId);
		paramMap.put("startDate", startDate);
		paramMap.put("endDate", endDate);
		paramMap.put("userId", userId);
		paramMap.put("menuId", menuId);
		paramMap.put("menuKindId", menuKindId);
		paramMap.put("isHide", isHide);
		// userType and isHide are ints, so they are boxed and never null, unlike the string
		// filters.
		paramMap.put("userType", userType);
		return this.getSqlMapClientTemplate().queryForList("R003002.queryList",
				paramMap);
	}

	/**
	 * 获取服务员统计详情
	 */
	@SuppressWarnings("unchecked")
	@ReportParameter
	@Override
	public List<R003002Detail> queryDetailList(String entityId, String startDate,
			String endDate, String userId, String menuKindId, String menuId, int isHide, int userType) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// 预先固化参数
		paramMap.put("entityId", entityId);
		paramMap.put("startDate", startDate);
		paramMap.put("endDate", endDate);
		paramMap.put("userId", userId);
		paramMap.put("menuKindId", menuKindId);
		paramMap.put("menuId", menuId);
		paramMap.put("isHide", isHide);
		paramMap.put("userType", userType);
		// This uses the same keys and values as queryList but a different statement, which returns
		// R003002Detail rows.
		return this.getSqlMapClientTemplate().queryForList("R003002.queryDetailList",
				paramMap);
	}


}
