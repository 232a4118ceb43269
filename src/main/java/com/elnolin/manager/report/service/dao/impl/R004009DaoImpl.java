package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R004009;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR004009Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R004009DaoImpl extends AbstractDAOImpl implements IR004009Dao {

    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter(entityId = 0, startDate = -1, endDate = -1, period = 1)
    public List<R004009> queryList(String entityId, String period, String warehouseId, String kindId, String spell) {
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("period", period);
        parameterObject.put("warehouseId", warehouseId);
        parameterObject.put("kindId", kindId);
        parameterObject.put("spell", spell);
        // The cast is unchecked because queryForList returns a raw List, so a row type mismatch in
        // the statement's mapping surfaces only when a caller reads an element.
        return (List<R004009>) this.getSqlMapClientTemplate().queryForList("R004009.queryList", parameterObject);
    }

}
