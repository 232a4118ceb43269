/*
 * Runs the single R003004.queryList iBatis statement for one entity over a date range, filtered by
 * a pay kind id. Unlike the other report DAOs alongside it, it puts no isHide key in the map.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R003004;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.service.dao.IR003004Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R003004DaoImpl extends AbstractDAOImpl implements IR003004Dao {

    @Override
    public List<R003004> listR003004(String entityId, String startDate,
                                     String endDate, String kindPayId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("entityId", entityId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("kindPayId", kindPayId);
        return getSqlMapClientTemplate().queryForList("R003004.queryList",
                params);
    }

}
