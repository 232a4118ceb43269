package com.elnolin.manager.report.service.impl;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.elnolin.manager.report.service.IR100011Service;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Details of report R100011 for R100011Servlet (bean "r100011ServiceImpl"). There is no R100011 DAO
 * or row class; the service runs "R100011.queryDetailList" itself through the SQL map client, and
 * the servlet serializes whatever rows the statement maps.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100011ServiceImpl implements IR100011Service {

    private SqlMapClientTemplate sqlMapClientTemplate;

    @Autowired(required = true)
    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClientTemplate = new SqlMapClientTemplate(sqlMapClient);
    }

    /**
     * userId (the employee) may be null; it goes into the map as a null value.
     */
    @Override
    public List<?> queryDetailList(String entityId, String startDate, String endDate, String userId) {
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("userId", userId);
        return sqlMapClientTemplate.queryForList("R100011.queryDetailList", parameterObject);
    }
}
