package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R004008;
import com.elnolin.eatery.report.bo.R004008Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR004008Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R004008DaoImpl extends AbstractDAOImpl implements IR004008Dao {
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter(entityId = 0, startDate = -1, endDate = -1, period = 1)
    public List<R004008> queryList(String entityId, String period, String kindId, String spell) {
        // Keys must match the parameter names used by "R004008.queryList". HashMap accepts null
        // values, so a null kindId or spell is still passed under its key.
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("period", period);
        parameterObject.put("kindId", kindId);
        parameterObject.put("spell", spell);
        return (List<R004008>) this.getSqlMapClientTemplate().queryForList("R004008.queryList", parameterObject);
    }

    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter(entityId = 0, startDate = -1, endDate = -1, period = 1)
    public List<R004008Detail> queryDetailList(String entityId, String period, String kindId, String menuId) {
        // This map has the same shape as queryList, except that menuId replaces spell. The
        // statement id names a different query in the same namespace.
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("period", period);
        parameterObject.put("kindId", kindId);
        parameterObject.put("menuId", menuId);
        return (List<R004008Detail>) this.getSqlMapClientTemplate().queryForList("R004008.queryDetailList", parameterObject);
    }
}
