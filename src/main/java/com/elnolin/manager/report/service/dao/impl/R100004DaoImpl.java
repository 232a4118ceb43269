/*
 * Sends entity, date range, operation kind and search text to R100004.queryList and returns the
 * rows as R100004 objects.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R100004;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR100004Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R100004DaoImpl extends AbstractDAOImpl implements IR100004Dao {

    /**
     * Filters from R100004Action: the operation kind (may be null) and the search text (spell).
     */
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R100004> listR100004(String entityId, String startDate, String endDate, Integer opKind,
                                     String spell) {
        // The values are Object because opKind is an Integer beside String filters. A null opKind
        // or spell is stored as a null value, not left out.
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("opKind", opKind);
        parameterObject.put("spell", spell);
        // The cast to List<R100004> is unchecked, so a wrong result class in the statement would
        // only fail when an element is read.
        return (List<R100004>) this.getSqlMapClientTemplate().queryForList("R100004.queryList", parameterObject);
    }
}
