/*
 * Deletes stored data through the iBatis statement QueryService.clearData, passing the current
 * time in milliseconds as currentTime; the mapped statement decides which rows go.
 */
package com.elnolin.eatery.server.internal.impl;

import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.server.internal.IClearService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ClearServiceImpl extends AnnotationSqlMapClientDaoSupport implements IClearService {
    /**
     * 清除数据
     */
    @Override
    @Transactional(readOnly = false)
    public void clear() {
        // The time is read once, so the statement compares against one fixed instant.
        long now = System.currentTimeMillis();
        Map<String, Number> data = new HashMap<String, Number>();
        data.put("currentTime", now);
        getSqlMapClientTemplate().delete("QueryService.clearData", data);
    }
}
