/*
 * Returns rows for report R002007 by packing the entity, date range, kindPayId and isHide into a
 * map and running the R002007.queryList mapped statement through the inherited
 * SqlMapClientTemplate.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002007;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002007Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class R002007DaoImpl extends AbstractDAOImpl implements IR002007Dao {

	@Override
	@ReportParameter
	public List<R002007> queryList(String entityId, String startDate, String endDate, String kindPayId, int isHide) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		parameters.put("startDate", startDate);
		parameters.put("endDate", endDate);
		parameters.put("kindPayId", kindPayId);
		parameters.put("isHide", isHide);
		// The key set matches R002006's exactly, so both statements are fed identically named
		// parameters and differ only in namespace and row type.
		List<R002007> list = getSqlMapClientTemplate().queryForList("R002007.queryList", parameters);
		return list;
	}

}
