/*
 * Returns the R100006 summary rows for an entity and a date range and, separately, the detail rows
 * narrowed further by operator, shop entity and search text. The two methods build independent
 * maps for R100006.queryList and R100006.queryDetailList, and callers choose which one to run.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R100006;
import com.elnolin.eatery.report.bo.R100006Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR100006Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R100006DaoImpl extends AbstractDAOImpl implements IR100006Dao {

    /**
     * Same filters and keys as R100007.queryDetailList: operator, shop (shopEntityId) and search
     * text (spell).
     */
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R100006Detail> listR100006Details(String entityId, String startDate, String endDate,
                                                  String operator, String shopEntityId, String spell) {
        // The key is operator, not operatorId as in R100003, and it must match the name that
        // R100006.queryDetailList refers to.
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("operator", operator);
        parameterObject.put("shopEntityId", shopEntityId);
        parameterObject.put("spell", spell);
        return (List<R100006Detail>) this.getSqlMapClientTemplate().queryForList("R100006.queryDetailList",
                parameterObject);
    }

    /**
     * The summary takes no filters beyond the entity and the dates, so any narrowing by operator
     * or shop happens only in listR100006Details.
     */
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R100006> listR100006(String entityId, String startDate, String endDate) {
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        return (List<R100006>) this.getSqlMapClientTemplate().queryForList("R100006.queryList", parameterObject);
    }
}
