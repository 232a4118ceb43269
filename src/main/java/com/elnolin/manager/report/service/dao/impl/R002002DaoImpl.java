/*
 * Runs the R002002.queryList iBATIS statement with an entity id, date range, ratio type and hide
 * flag, and returns the resulting rows as R002002 objects.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002002;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002002Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class R002002DaoImpl extends AbstractDAOImpl implements IR002002Dao {

    /**
     * Cached by ReportServiceAspect (@ReportParameter).
     */
    @ReportParameter
    @Override
    public List<R002002> queryRatioReportList(final String entityId, final String startDate, final String endDate,
                                              final Integer ratioType,final int isHide) {
        // The statement reads its parameters from this map by key, so the keys must keep these
        // exact names; a null ratioType is stored as null.
        Map<String, Object> map = new HashMap<>();
        map.put("entityId", entityId);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("ratioType", ratioType);
        map.put("isHide", isHide);
        // isHide is boxed to Integer in the map; queryForList returns a raw List typed by the
        // statement's result mapping.
        return this.getSqlMapClientTemplate().queryForList("R002002.queryList", map);
    }
}
