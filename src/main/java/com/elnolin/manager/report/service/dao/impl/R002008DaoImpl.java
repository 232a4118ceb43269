/*
 * Fetches rows for report R002008 by packing six filter arguments into a parameter map. It runs
 * the R002008.queryList SQL-map statement through Spring's iBatis template and returns one R002008
 * per row.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002008;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002008Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * DAO for report R002008. ReportServiceAspect caches its query (@ReportParameter).
 */
@Repository
public class R002008DaoImpl extends AbstractDAOImpl implements
		IR002008Dao {

	@Override
	@ReportParameter
	public List<R002008> queryList(String entityId, String beginTime,
			String endTime, String menuKindId, String makeId, int isHide) {
		// beginTime and endTime are stored under startDate and endDate, the names the statement
		// reads.
		final Map<String, Object> params = new HashMap<>();
		params.put("entityId", entityId);
		params.put("startDate", beginTime);
		params.put("endDate", endTime);
		params.put("menuKindId", menuKindId);
		params.put("makeId", makeId);
		// isHide is autoboxed to an Integer in the map.
		params.put("isHide", isHide);
		return this.getSqlMapClientTemplate().queryForList(
				"R002008.queryList", params);
	}

}
