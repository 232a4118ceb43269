/*
 * Runs the R002003.queryList iBATIS statement with an entity id, date range, menu kind id and hide
 * flag, and returns the resulting rows as R002003 objects.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002003;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002003Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class R002003DaoImpl extends AbstractDAOImpl implements IR002003Dao {

    /**
     * Cached by ReportServiceAspect (@ReportParameter).
     */
    @ReportParameter
    @Override
    public List<R002003> queryMenuKindReportList(final String entityId, final String startDate, final String endDate,
                                                 final String menuKindId,final int isHide) {
        // The statement reads its parameters from this map by key, so the keys must keep these
        // exact names; a null menuKindId is stored as null.
        Map<String, Object> map = new HashMap<>();
        map.put("entityId", entityId);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("menuKindId", menuKindId);
        map.put("isHide", isHide);
        // isHide is boxed to Integer in the map; queryForList returns a raw List typed by the
        // statement's result mapping.
        return this.getSqlMapClientTemplate().queryForList("R002003.queryList", map);
    }
}
