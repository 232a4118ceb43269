/*
 * Runs two report queries through the iBatis SQL map. Each method puts its arguments into a fresh
 * parameter map and passes it to a named statement in the R100007 namespace. The matching rows
 * come back as a typed list.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R100007;
import com.elnolin.eatery.report.bo.R100007Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR100007Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R100007DaoImpl extends AbstractDAOImpl implements IR100007Dao {

	@Override
	@ReportParameter
	public List<R100007> queryList(String entityId, String startDate, String endDate) {
		// Map keys must match the parameter names the mapped statement reads. A null argument
		// still goes into the map as a null value.
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		parameters.put("startDate", startDate);
		parameters.put("endDate", endDate);

		// queryForList returns a raw List, so the R100007 element type rests on the statement's
		// result mapping, not on a compile-time check.
		List<R100007> list = this.getSqlMapClientTemplate().queryForList("R100007.queryList", parameters);
		return list;
	}

	@Override
	@ReportParameter
	public List<R100007Detail> queryDetailList(String entityId, String startDate, String endDate, String operator,
			String shopEntityId, String spell) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		parameters.put("startDate", startDate);
		parameters.put("endDate", endDate);
		// The detail query adds operator, shop entity and spell filters to the same three keys the
		// summary query uses.
		parameters.put("operator", operator);
		parameters.put("shopEntityId", shopEntityId);
		parameters.put("spell", spell);
		List<R100007Detail> list = this.getSqlMapClientTemplate().queryForList("R100007.queryDetailList", parameters);
		return list;
	}

}
