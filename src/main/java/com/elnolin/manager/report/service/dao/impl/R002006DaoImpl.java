/*
 * Returns rows for report R002006 by packing the entity, date range, kindPayId and isHide into a
 * map and running the R002006.queryList mapped statement through the inherited
 * SqlMapClientTemplate.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002006;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002006Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class R002006DaoImpl extends AbstractDAOImpl implements IR002006Dao {

    @Override
    @ReportParameter
    public List<R002006> queryList(String entityId, String startDate, String endDate, String kindPayId, int isHide) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("entityId", entityId);
        parameters.put("startDate", startDate);
        parameters.put("endDate", endDate);
        // kindPayId is put even when null, so unlike opKind in R002005 the key is always present
        // and the statement may receive a null value.
        parameters.put("kindPayId", kindPayId);
        parameters.put("isHide", isHide);
        List<R002006> list = getSqlMapClientTemplate().queryForList("R002006.queryList", parameters);
        return list;
    }

}
