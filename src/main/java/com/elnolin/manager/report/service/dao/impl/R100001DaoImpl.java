package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R100001;
import com.elnolin.eatery.report.bo.R100001Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR100001Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R100001DaoImpl extends AbstractDAOImpl implements IR100001Dao {
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter(endDate = 1)
    public List<R100001Detail> queryDetailList(String entityId, String operateDate, String operatorId) {
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        // Putting the keys in a different order from the arguments has no effect, because HashMap
        // keeps no order and the statement reads values by key.
        parameterObject.put("operatorId", operatorId);
        parameterObject.put("operateDate", operateDate);
        return (List<R100001Detail>) this.getSqlMapClientTemplate().queryForList("R100001.queryDetailList", parameterObject);
    }

    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R100001> queryList(String entityId, String startDate, String endDate) {
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        return (List<R100001>) this.getSqlMapClientTemplate().queryForList("R100001.queryList", parameterObject);
    }

}
