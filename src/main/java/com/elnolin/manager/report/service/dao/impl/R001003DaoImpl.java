/*
 * Reads report R001003 as a summary list and a detail list. Both put the same filters into a
 * HashMap (the detail query adds subDay) and pass it to a named statement through the inherited
 * iBATIS template. Both carry the bare @ReportParameter, so ReportServiceAspect takes entityId,
 * startDate and endDate from argument indexes 0, 1 and 2.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.report.bo.R001003Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR001003Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Report R001003 reads, by kind and date range, through named iBATIS statements.
 */
@Repository
public class R001003DaoImpl extends AbstractDAOImpl implements IR001003Dao {
     /**
      * Cached by ReportServiceAspect (@ReportParameter).
      */
     @Override
     @ReportParameter
     public List<R001003> queryKindReportList(final String entityId, final String startDate, final String endDate,
                                              final int kind, final int isHide) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("entityId", entityId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // kind and isHide are ints and go in boxed, which is why the map is typed Object.
        params.put("kind", kind);
        params.put("isHide", isHide);
        return this.getSqlMapClientTemplate().queryForList("R001003.queryList",params);
    }

    /**
     * Same filters as queryKindReportList plus subDay; cached the same way.
     */
    @Override
    @ReportParameter
    public List<R001003Detail> queryKindDetailList(final String entityId, final String startDate, final String endDate,
                                                   final int kind, final String subDay, final int isHide) {
        // Any new argument must leave the first three in place, or the annotation's default
        // indexes would pick the wrong values.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("entityId", entityId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("kind", kind);
        // subDay is passed as given, null included; HashMap accepts null values.
        params.put("subDay", subDay);
        params.put("isHide", isHide);
        return this.getSqlMapClientTemplate().queryForList("R001003.queryDetailList",params);
    }
}
