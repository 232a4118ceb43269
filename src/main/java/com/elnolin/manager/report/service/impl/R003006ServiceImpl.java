/*
 * Runs one mapped statement through a template that wraps the injected SqlMapClient. getReport
 * packs its three string filters into a map, and the statement's rows come back as the result.
 */
package com.elnolin.manager.report.service.impl;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.elnolin.eatery.report.bo.R003006;
import com.elnolin.manager.report.service.IR003006Service;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 点菜员统计报表. There is no R003006 DAO, so the service runs "R003006.queryList" itself through
 * the SQL map client, as ReportChangeLogServiceImpl does. Looked up by R003006Servlet as
 * "r003006ServiceImpl".
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R003006ServiceImpl extends AbstractReportService implements IR003006Service {

    private SqlMapClientTemplate sqlMapClientTemplate;

    @Autowired(required = true)
    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        // The template is built once here, so getReport fails on a null field if it is called
        // before injection.
        this.sqlMapClientTemplate = new SqlMapClientTemplate(sqlMapClient);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<R003006> getReport(String entityId, String startDate, String endDate) {
        // The keys must match the parameter names the statement reads, and no getIsHide() value is
        // added.
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        // The cast is unchecked because queryForList returns a raw List.
        return (List<R003006>) sqlMapClientTemplate.queryForList("R003006.queryList", parameterObject);
    }
}
