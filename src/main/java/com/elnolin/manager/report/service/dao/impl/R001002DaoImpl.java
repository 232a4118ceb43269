/*
 * Reads report R001002 rows. Each method copies its arguments into a fresh HashMap under fixed
 * keys and hands that map, with a statement id in the R001002 namespace, to the iBATIS template
 * inherited from AbstractDAOImpl. Only queryDailyReportList carries @ReportParameter; the three
 * order and instance lookups do not. The methods share no state beyond the inherited template.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.report.bo.R001002InstanceOperate;
import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.eatery.report.bo.R001002OrderOperate;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR001002Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Report R001002 reads; each method passes its arguments to a named iBATIS statement as a map.
 */
@Repository
public class R001002DaoImpl extends AbstractDAOImpl implements IR001002Dao {
    /**
     * Cached by ReportServiceAspect (@ReportParameter).
     */
    @Override
    @ReportParameter(endDate = 1)
    public List<R001002> queryDailyReportList(String entityId,
                                              String date,
                                              String startTime,
                                              String endTime,
                                              int isHide) {
        // Values are typed Object because isHide is boxed to Integer here; the other three methods
        // hold only strings.
        Map<String, Object> map = new HashMap<>();
        map.put("entityId", entityId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // date is argument index 1, hence endDate = 1 on the annotation. startDate keeps its
        // default of 1 as well, so both ends of the range the aspect reads come from this single
        // date.
        map.put("date", date);
        map.put("isHide", isHide);
        // queryForList returns a raw list, and the element type comes from the statement's result
        // mapping, so a mismatch shows up only when a caller reads an element.
        return this.getSqlMapClientTemplate().queryForList("R001002.queryList", map);
    }

    @Override
    public List<R001002OrderInstance> queryOrderInstanceList(String entityId, String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("entityId", entityId);
        map.put("orderId", orderId);
        return this.getSqlMapClientTemplate().queryForList("R001002.queryOrderInstanceList", map);

    }

    /**
     * Same two keys as queryOrderInstanceList; only the statement differs.
     */
    @Override
    public List<R001002OrderOperate> queryOrderOperateList(String entityId, String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("entityId", entityId);
        map.put("orderId", orderId);
        return this.getSqlMapClientTemplate().queryForList("R001002.queryOrderOperateList", map);
    }

    /**
     * Keyed by instanceId, not orderId.
     */
    @Override
    public List<R001002InstanceOperate> queryInstanceOperateList(String entityId, String instanceId) {
        Map<String, String> map = new HashMap<>();
        map.put("entityId", entityId);
        map.put("instanceId", instanceId);
        return this.getSqlMapClientTemplate().queryForList("R001002.queryInstanceOperateList", map);
    }
}
