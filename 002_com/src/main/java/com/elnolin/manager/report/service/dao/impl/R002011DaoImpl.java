package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002011;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.aop.ReportServiceAspect;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002011Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.stereotype.Repository;

/**
 * DAO for report R002011 with a summary query and a per-menu detail query. Both run inside the
 * report aspect's around advice before the SQL map statement executes.
 */
@Repository
public class R002011DaoImpl extends AbstractDAOImpl implements
        IR002011Dao {

    /**
     * Both static parts are set by the static block, so they are non-null before any query call.
     */
    private static JoinPoint.StaticPart queryListStaticPart;
    private static JoinPoint.StaticPart queryDetailListStaticPart;

    static {
        initStaticParts();
    }

    @Override
    @ReportParameter
    public List<R002011> queryList(String entityId,
                                   String beginTime, String endTime, int isHide) {
        JoinPoint joinPoint = Factory.makeJP(queryListStaticPart, this, this,
                new Object[] { entityId, beginTime, endTime,
                        Conversions.intObject(isHide) });
        // Read back by index in AjcClosure1: 0 is this, 1-3 are the strings, 4 is the boxed isHide
        // and 5 is the join point.
        Object[] state = new Object[] { this, entityId, beginTime, endTime,
                Conversions.intObject(isHide), joinPoint };
        // ReportServiceAspect is not woven into this class: the closure runs the query body, and the
        // aspect applies where the DAO bean is proxied
        return (List) new R002011DaoImpl$AjcClosure1(state).run(state);
    }

    @ReportParameter
    @Override
    public List<R002011> queryDetailList(String entityId, String beginTime, String endTime, String menuId, int isHide) {
        JoinPoint joinPoint = Factory.makeJP(queryDetailListStaticPart, this, this,
                new Object[] { entityId, beginTime, endTime, menuId,
                        Conversions.intObject(isHide) });
        // Read back by AjcClosure3, not AjcClosure1. The layout is 0 this, 1-4 strings with menuId
        // at 4, 5 the boxed isHide and 6 the join point.
        Object[] state = new Object[] { this, entityId, beginTime, endTime,
                menuId, Conversions.intObject(isHide), joinPoint };
        // ReportServiceAspect is not woven into this class: the closure runs the query body, and the
        // aspect applies where the DAO bean is proxied
        return (List) new R002011DaoImpl$AjcClosure3(state).run(state);
    }

    static final List queryListBody(R002011DaoImpl dao, String entityId,
            String beginTime, String endTime, int isHide, JoinPoint joinPoint) {
        // Keys must match the R002011.queryList statement. beginTime and endTime go in as
        // startDate and endDate.
        final Map<String, Object> params = new HashMap<>();
        params.put("entityId", entityId);
        params.put("startDate", beginTime);
        params.put("endDate", endTime);
        params.put("isHide", isHide);
        return dao.getSqlMapClientTemplate().queryForList(
                "R002011.queryList", params);
    }

    static final List queryDetailListBody(R002011DaoImpl dao, String entityId,
            String beginTime, String endTime, String menuId, int isHide,
            JoinPoint joinPoint) {
        // Same keys as queryList, plus menuId, which the R002011.queryDetailList statement also
        // receives.
        final Map<String, Object> params = new HashMap<>();
        params.put("entityId", entityId);
        params.put("startDate", beginTime);
        params.put("endDate", endTime);
        params.put("menuId", menuId);
        params.put("isHide", isHide);
        return dao.getSqlMapClientTemplate().queryForList(
                "R002011.queryDetailList", params);
    }

    // execution join points of queryList and queryDetailList handed to the report aspect
    private static void initStaticParts() {
        Factory factory = new Factory("SourceFile", R002011DaoImpl.class);
        // The type list must follow queryList's four parameters, ending with int.
        queryListStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "a", "com.elnolin.manager.report.service.dao.impl.R002011DaoImpl",
                        "java.lang.String:java.lang.String:java.lang.String:int", "arg0:arg1:arg2:arg3", "",
                        "java.util.List"), 28);
        // The type list must follow queryDetailList's five parameters. Swapping the two static
        // parts would give the aspect the wrong signature and arguments.
        queryDetailListStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "a", "com.elnolin.manager.report.service.dao.impl.R002011DaoImpl",
                        "java.lang.String:java.lang.String:java.lang.String:java.lang.String:int",
                        "arg0:arg1:arg2:arg3:arg4", "", "java.util.List"), 44);
    }
}
