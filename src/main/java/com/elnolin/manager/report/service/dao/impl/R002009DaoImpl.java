/*
 * Fetches rows for report R002009 by packing entity, date range, menu kind and hide-flag filters
 * into a parameter map. It runs the R002009.queryList SQL-map statement through Spring's iBatis
 * template.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002009;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002009Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * DAO for report R002009. ReportServiceAspect caches its query (@ReportParameter).
 */
@Repository
public class R002009DaoImpl extends AbstractDAOImpl implements
		IR002009Dao {

	@Override
	@ReportParameter
	public List<R002009> queryList(String entityId,
                                   String beginTime, String endTime, String menuKindId, int isHide) {
		// beginTime and endTime go under the keys startDate and endDate, and unlike R002008 no
		// makeId is passed.
		final Map<String, Object> params = new HashMap<>();
		params.put("entityId", entityId);
		params.put("startDate", beginTime);
		params.put("endDate", endTime);
		params.put("menuKindId", menuKindId);
		params.put("isHide", isHide);
		return this.getSqlMapClientTemplate().queryForList(
				"R002009.queryList", params);
	}

}
