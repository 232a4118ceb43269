/*
 * Queries the R100003 namespace in two ways: a summary over an entity and a date range, and
 * details for one operator on one operateDate, both narrowed by an opKind that may be null. Each
 * method fills its own HashMap and returns the statement's rows cast to the matching type. Neither
 * method depends on the other having run first.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R100003;
import com.elnolin.eatery.report.bo.R100003Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR100003Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Report R100003 by operation kind (opKind, may be null). As for R100001 and R100002, the details
 * are those of one operator on one operateDate.
 */
@Repository
public class R100003DaoImpl extends AbstractDAOImpl implements IR100003Dao {

    /**
     * Unlike the other report methods here, this one has no startDate or endDate parameter, and
     * its annotation sets endDate = 1. The single date goes to the statement as operateDate.
     */
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter(endDate = 1)
    public List<R100003Detail> listR100003Details(String entityId, String operateDate, String operatorId,
                                                  Integer opKind) {
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("operateDate", operateDate);
        parameterObject.put("operatorId", operatorId);
        // opKind may be null, and the key is still put, with a null value.
        parameterObject.put("opKind", opKind);
        return (List<R100003Detail>) this.getSqlMapClientTemplate().queryForList("R100003.queryDetailList",
                parameterObject);
    }

    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R100003> listR100003(String entityId, String startDate, String endDate, Integer opKind) {
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("opKind", opKind);
        return (List<R100003>) this.getSqlMapClientTemplate().queryForList("R100003.queryList", parameterObject);
    }
}
