/*
 * Runs R004006.queryList over an entity and a date range together with the hide flag, and returns
 * R004006 rows.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R004006;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR004006Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R004006DaoImpl extends AbstractDAOImpl implements IR004006Dao {

    /**
     * The last argument is the service's getIsHide flag, as for the other report queries.
     */
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R004006> listR004006(String entityId, String startDate, String endDate, int isHide) {
        // Only four keys are set, with no warehouse or kind filter as in the other R004 reports.
        // The values are Object because Strings sit beside a boxed int.
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        // isHide is autoboxed from an int and is therefore never null.
        parameterObject.put("isHide", isHide);
        return (List<R004006>) this.getSqlMapClientTemplate().queryForList("R004006.queryList", parameterObject);
    }
}
