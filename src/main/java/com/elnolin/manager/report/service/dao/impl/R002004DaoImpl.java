/*
 * Reads report R002004 rows through iBATIS. Each method copies its arguments into a new HashMap
 * keyed by parameter name, then runs a named mapped statement in the R002004 namespace through the
 * inherited SqlMapClientTemplate. queryList bounds the range with date strings and takes filter
 * and sort flags. queryDetailList bounds it with Date objects and picks out one menu.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002004;
import com.elnolin.eatery.report.bo.R002004Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002004Dao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class R002004DaoImpl extends AbstractDAOImpl implements IR002004Dao {

	@Override
	@ReportParameter
	public List<R002004> queryList(String entityId, String startDate, String endDate, String menuKindId, int isHide, String productionWarehouseId, int sortType, int saleZero) {
		// The map is local to each call, so calls never share parameters, and each key must match
		// the property name the mapped statement refers to.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		parameters.put("startDate", startDate);
		parameters.put("endDate", endDate);
		parameters.put("menuKindId", menuKindId);
		parameters.put("isHide", isHide);
		parameters.put("productionWarehouseId", productionWarehouseId);
		parameters.put("sortType", sortType);
		parameters.put("saleZero", saleZero);
		List<R002004> list = getSqlMapClientTemplate().queryForList("R002004.queryList", parameters);
		return list;
	}

	@Override
	@ReportParameter
	public List<R002004Detail> queryDetailList(String entityId, Date startDate, Date endDate, String kindMenuId, String menuId, int isHide) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		parameters.put("startDate", startDate);
		parameters.put("endDate", endDate);
		// The key here is kindMenuId, not menuKindId as in queryList, so the detail statement sees
		// this spelling.
		parameters.put("kindMenuId", kindMenuId);
		parameters.put("menuId", menuId);
		parameters.put("isHide", isHide);
		// The Date values go into the map unconverted, leaving their binding to the mapped
		// statement.
		List<R002004Detail> list = getSqlMapClientTemplate().queryForList("R002004.queryDetailList", parameters);
		return list;
	}

}
