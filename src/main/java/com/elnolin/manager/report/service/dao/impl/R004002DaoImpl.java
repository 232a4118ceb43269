/*
 * Runs R004002.queryList with the caller's entity, date range, warehouse, spell pattern and
 * operation kind, and returns its rows as R004002 objects.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R004002;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR004002Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R004002DaoImpl extends AbstractDAOImpl implements IR004002Dao {

    /**
     * Filters from R004002Action: the warehouse, a name/spell pattern ("%" when the user typed
     * none) and the operation kind.
     */
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R004002> listR004002(String entityId, String startDate, String endDate, String warehouseId,
                                     String spell, int opKind) {
        // The key names are what the statement looks up, so renaming a key here needs the same
        // change in the SQL map.
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("warehouseId", warehouseId);
        parameterObject.put("spell", spell);
        // opKind is a primitive int, so autoboxing stores an Integer and this key is never null,
        // unlike the Integer opKind of R004001.
        parameterObject.put("opKind", opKind);
        return (List<R004002>) this.getSqlMapClientTemplate().queryForList("R004002.queryList", parameterObject);
    }
}
