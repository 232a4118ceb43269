/*
 * Passes entity, date range, warehouse, raw-material kind and showZero to R004003.queryList and
 * returns the rows cast to R004003.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R004003;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR004003Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R004003DaoImpl extends AbstractDAOImpl implements IR004003Dao {

    /**
     * Filters from R004003Action: the warehouse, the raw-material kind and the showZero flag
     * (whether rows without quantities are listed; the service turns null into 1).
     */
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R004003> listR004003(String entityId, String startDate, String endDate, String warehouseId,
                                     String kindId, Integer showZero) {
        // Each call builds its own map, so concurrent calls share no parameter state.
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("warehouseId", warehouseId);
        parameterObject.put("kindId", kindId);
        // showZero is a boxed Integer, so if the caller passes null the map holds null under this
        // key, since HashMap accepts null values.
        parameterObject.put("showZero", showZero);
        return (List<R004003>) this.getSqlMapClientTemplate().queryForList("R004003.queryList", parameterObject);
    }
}
