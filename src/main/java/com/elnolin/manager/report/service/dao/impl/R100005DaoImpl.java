/*
 * Serves the R100005 summary and its details from two statements in the same namespace. The
 * summary takes only an entity and a date range, and the details add a shop entity id and search
 * text. Each call builds its own map, so the two methods share no state.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R100005;
import com.elnolin.eatery.report.bo.R100005Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR100005Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R100005DaoImpl extends AbstractDAOImpl implements IR100005Dao {

    /**
     * The details are narrowed by shop (shopEntityId) and search text (spell), as the R100005
     * actions and servlet pass them.
     */
    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R100005Detail> listR100005Details(String entityId, String startDate, String endDate,
                                                  String shopEntityId, String spell) {
        // entityId is put in every method of these DAOs, while shopEntityId appears only in this
        // detail map, so the two keys must not be merged.
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("shopEntityId", shopEntityId);
        parameterObject.put("spell", spell);
        return (List<R100005Detail>) this.getSqlMapClientTemplate().queryForList("R100005.queryDetailList",
                parameterObject);
    }

    @Override
    @SuppressWarnings("unchecked")
    @ReportParameter
    public List<R100005> listR100005(String entityId, String startDate, String endDate) {
        // With only three keys, this map has no shop or spell entry, and reusing it for
        // queryDetailList would leave those filters unset.
        HashMap<String, Object> parameterObject = new HashMap<String, Object>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        return (List<R100005>) this.getSqlMapClientTemplate().queryForList("R100005.queryList", parameterObject);
    }
}
