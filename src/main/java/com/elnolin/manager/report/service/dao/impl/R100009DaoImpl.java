/*
 * Runs a summary query and a gift detail query through the iBatis SQL map, both named in the
 * R100009 namespace. Each builds a fresh parameter map from its arguments and returns the mapped
 * rows as a list.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R100008Detail;
import com.elnolin.eatery.report.bo.R100009;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR100009Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R100009DaoImpl extends AbstractDAOImpl implements IR100009Dao{

	@Override
	@ReportParameter
	public List<R100009> queryList(String entityId, String beginDate, String endDate) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		// The beginDate argument is stored under the key startDate, the same key the R100007
		// queries use, so the statement sees it by that name.
		parameters.put("startDate", beginDate);
		parameters.put("endDate", endDate);
		List<R100009> list = this.getSqlMapClientTemplate().queryForList("R100009.queryList",parameters);
		return list;
	}

	@Override
	@ReportParameter
	public List<R100008Detail> queryGiftDetailList(String entityId, String beginDate, String endDate, String giftName) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		parameters.put("startDate", beginDate);
		parameters.put("endDate", endDate);
		parameters.put("giftName", giftName);
		// Rows are typed as R100008Detail though the statement is named in the R100009 namespace.
		// The cast is unchecked, so the statement's result map must produce that class.
		List<R100008Detail> list = this.getSqlMapClientTemplate().queryForList("R100009.queryDetailList",parameters);
		return list;
	}

}
