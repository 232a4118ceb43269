/*
 * Declares one date-range list query filtered by kindPayId and isHide.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002006;

import java.util.List;

/**
 * @Description: 时段流水统计（R002006 ）
 */

public interface IR002006Dao {
    /**
     * IR002007Dao.queryList declares the same parameters but returns R002007 rows.
     */
    List<R002006> queryList(String entityId, String startDate, String endDate, String kindPayId, int isHide);
}
