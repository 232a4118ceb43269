package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R100002;
import com.elnolin.eatery.report.bo.R100002Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR100002Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R100002DaoImpl extends AbstractDAOImpl implements IR100002Dao {

    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter(endDate = 1)
    public List<R100002Detail> queryDetailList(String entityId, String operateDate, String operatorId) {
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("operatorId", operatorId);
        parameterObject.put("operateDate", operateDate);
        return (List<R100002Detail>) this.getSqlMapClientTemplate().queryForList("R100002.queryDetailList", parameterObject);
    }

    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R100002> queryList(String entityId, String startDate, String endDate) {
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        // A null startDate or endDate is stored as a null value rather than left out, so the map
        // still contains that key.
        parameterObject.put("endDate", endDate);
        return (List<R100002>) this.getSqlMapClientTemplate().queryForList("R100002.queryList", parameterObject);
    }

}
