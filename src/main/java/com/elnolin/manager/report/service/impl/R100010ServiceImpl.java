package com.elnolin.manager.report.service.impl;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.elnolin.manager.report.service.IR100010Service;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Details of report R100010 for R100010Servlet (bean "r100010ServiceImpl"). There is no R100010 DAO
 * or row class; the service runs "R100010.queryDetailList" itself through the SQL map client, and
 * the servlet serializes whatever rows the statement maps.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100010ServiceImpl implements IR100010Service {

    private SqlMapClientTemplate sqlMapClientTemplate;

    @Autowired(required = true)
    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClientTemplate = new SqlMapClientTemplate(sqlMapClient);
    }

    /**
     * shopEntityId and keyword may be null; they go into the map as null values.
     */
    @Override
    public List<?> queryDetailList(String entityId, String startDate, String endDate, String shopEntityId,
            String keyword) {
        HashMap<String, String> parameterObject = new HashMap<String, String>();
        parameterObject.put("entityId", entityId);
        parameterObject.put("startDate", startDate);
        parameterObject.put("endDate", endDate);
        parameterObject.put("shopEntityId", shopEntityId);
        parameterObject.put("keyword", keyword);
        return sqlMapClientTemplate.queryForList("R100010.queryDetailList", parameterObject);
    }
}
