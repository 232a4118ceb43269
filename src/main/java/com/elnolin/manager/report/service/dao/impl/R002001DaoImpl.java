/*
 * Runs the single R002001 date-range query: the four arguments go into a map under their own
 * names, and the inherited iBATIS template executes R002001.queryList.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002001;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002001Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Report R002001: one list over a date range for one entity.
 */
@Repository
public class R002001DaoImpl extends AbstractDAOImpl implements IR002001Dao {

    /**
     * Cached by ReportServiceAspect (@ReportParameter); isHide is boxed into the map.
     */
    @ReportParameter
    @Override
    public List<R002001> queryDateRangeReportList(final String entityId, final String startDate,
                                                       final String endDate, final int isHide) {
        // The argument order (entityId, startDate, endDate) matches the default indexes 0, 1 and 2
        // of the bare @ReportParameter, so reordering the parameters would change what the aspect
        // reads.
        Map<String, Object> map = new HashMap<>();
        map.put("entityId", entityId);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("isHide", isHide);
        return this.getSqlMapClientTemplate().queryForList("R002001.queryList", map);
    }
}
