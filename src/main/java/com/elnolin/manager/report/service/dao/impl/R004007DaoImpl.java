/*
 * Runs one named SQL map statement for a report, passing the entity, a start and end date and a
 * kind filter as one map of strings and returning the rows as R004007 objects.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R004007;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR004007Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R004007DaoImpl extends AbstractDAOImpl implements IR004007Dao {
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R004007> queryList(java.lang.String entityId, java.lang.String startDate, java.lang.String endDate, java.lang.String kindId) {
        // All four arguments go in as given, nulls included, since HashMap accepts null values;
        // each key must match a property name that R004007.queryList reads.
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("kindId", kindId);
        return (List<R004007>) this.getSqlMapClientTemplate().queryForList("R004007.queryList", parameterObject);
    }
}
