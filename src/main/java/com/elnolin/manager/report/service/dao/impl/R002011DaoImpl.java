/*
 * Serves report R002011 with two SQL-map statements run through Spring's iBatis template. One is a
 * summary over an entity and date range, and the other is a detail list that also takes a menuId.
 * Both build a parameter map from their arguments and return the statement's rows as R002011
 * objects.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002011;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002011Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * DAO for report R002011 with a summary query and a per-menu detail query. ReportServiceAspect
 * caches both (@ReportParameter).
 */
@Repository
public class R002011DaoImpl extends AbstractDAOImpl implements
        IR002011Dao {

    @Override
    @ReportParameter
    public List<R002011> queryList(String entityId,
                                   String startDate, String endDate, int isHide) {
        // Keys must match the R002011.queryList statement.
        final Map<String, Object> params = new HashMap<>();
        params.put("entityId", entityId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // isHide is autoboxed to an Integer in the map.
        params.put("isHide", isHide);
        return this.getSqlMapClientTemplate().queryForList(
                "R002011.queryList", params);
    }

    /**
     * Takes queryList's filters plus menuId, stored under the same key names, and sends them to
     * the separate R002011.queryDetailList statement.
     */
    @ReportParameter
    @Override
    public List<R002011> queryDetailList(String entityId, String startDate, String endDate, String menuId, int isHide) {
        final Map<String, Object> params = new HashMap<>();
        params.put("entityId", entityId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("menuId", menuId);
        params.put("isHide", isHide);
        return this.getSqlMapClientTemplate().queryForList(
                "R002011.queryDetailList", params);
    }

}
