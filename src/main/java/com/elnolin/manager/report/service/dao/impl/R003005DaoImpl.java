package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R003005;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR003005Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R003005DaoImpl extends AbstractDAOImpl implements IR003005Dao {

    /**
     * The three filters are what R003005Action passes through the service: the start and end time
     * of day ("HH:mm") and the dish kind id. They go in under those names, whatever the interface
     * calls the parameters.
     */
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R003005> listR003005(String entityId, String startDate, String endDate, String startTime,
                                     String endTime, String kindMenuId) {
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("startTime", startTime);
        parameterObject.put("endTime", endTime);
        parameterObject.put("kindMenuId", kindMenuId);
        return (List<R003005>) this.getSqlMapClientTemplate().queryForList("R003005.queryList", parameterObject);
    }
}
