/*
 * Fetches rows for report R002010, filtered only by entity, date range and isHide. It runs the
 * R002010.queryList SQL-map statement through Spring's iBatis template with a parameter map.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002010;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002010Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * DAO for report R002010. ReportServiceAspect caches its query (@ReportParameter).
 */
@Repository
public class R002010DaoImpl extends AbstractDAOImpl implements
		IR002010Dao {

	@Override
	@ReportParameter
	public List<R002010> queryList(String entityId,
                                   String beginTime, String endTime, int isHide) {
		// The statement reads values by key, so beginTime and endTime are stored as startDate and
		// endDate.
		final Map<String, Object> params = new HashMap<>();
		params.put("entityId", entityId);
		params.put("startDate", beginTime);
		params.put("endDate", endTime);
		params.put("isHide", isHide);
		return this.getSqlMapClientTemplate().queryForList(
				"R002010.queryList", params);
	}

}
