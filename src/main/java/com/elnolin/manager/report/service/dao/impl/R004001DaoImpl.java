/*
 * Builds a parameter map for each of two iBATIS statements in the R004001 namespace and returns
 * the rows they map to. Both methods put the same entity, date-range, supplier and operation-kind
 * keys, and the detail query adds the raw material id. Each call builds a fresh HashMap, so the
 * two methods share no state and can be called in any order.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R004001;
import com.elnolin.eatery.report.bo.R004001Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR004001Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Raw-material flow by supplier (R004001Action, R004001Servlet): the summary per supplier and the
 * details of one raw material. opKind is the operation type (stock in or out) and may be null.
 */
@Repository
public class R004001DaoImpl extends AbstractDAOImpl implements IR004001Dao {

    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R004001> listR004001(String entityId, String startDate, String endDate, String supplyId,
                                     Integer opKind) {
        // A HashMap holds String and Integer values side by side and accepts a null opKind, which
        // reaches the statement as a present key with a null value.
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("supplyId", supplyId);
        parameterObject.put("opKind", opKind);
        return (List<R004001>) this.getSqlMapClientTemplate().queryForList("R004001.queryList", parameterObject);
    }

    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R004001Detail> listR004001Details(String entityId, String startDate, String endDate,
                                                  String supplyId, String rawId, Integer opKind) {
        // Same keys as listR004001 plus the raw material id.
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("supplyId", supplyId);
        parameterObject.put("rawId", rawId);
        parameterObject.put("opKind", opKind);
        // The cast is unchecked, so using the summary statement id here would not fail at the
        // cast; the mismatch would surface only when an element is read as R004001Detail.
        return (List<R004001Detail>) this.getSqlMapClientTemplate().queryForList("R004001.queryDetailList",
                parameterObject);
    }
}
