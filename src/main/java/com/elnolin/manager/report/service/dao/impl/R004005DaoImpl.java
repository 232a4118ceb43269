/*
 * Sends entity, date range, warehouse, raw-material kind and operation kind to R004005.queryList
 * and returns the rows as R004005 objects.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R004005;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR004005Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R004005DaoImpl extends AbstractDAOImpl implements IR004005Dao {

    /**
     * Filters from R004005Action and R004005Servlet: the warehouse, the raw-material kind and the
     * operation kind (0 when the request sends none).
     */
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R004005> listR004005(String entityId, String startDate, String endDate, String warehouseId,
                                     String kindId, int opKind) {
        // The keys carry the statement's names, which differ between reports for similar filters,
        // for example kindId here against kindMenuId in R003005.
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("warehouseId", warehouseId);
        parameterObject.put("kindId", kindId);
        // opKind is an int, so the value 0 is stored as Integer 0, never as null, and this map
        // cannot express a missing operation kind.
        parameterObject.put("opKind", opKind);
        return (List<R004005>) this.getSqlMapClientTemplate().queryForList("R004005.queryList", parameterObject);
    }
}
