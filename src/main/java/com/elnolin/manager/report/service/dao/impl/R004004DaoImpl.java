package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R004004;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.service.dao.IR004004Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R004004DaoImpl extends AbstractDAOImpl implements IR004004Dao {

    /**
     * The only filter R004004Action passes is the raw-material kind id. There is no date range, so
     * the method has no @ReportParameter and its result is not cached.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<R004004> listR004004(String entityId, String kindId) {
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("kindId", kindId);
        return (List<R004004>) this.getSqlMapClientTemplate().queryForList("R004004.queryList", parameterObject);
    }
}
