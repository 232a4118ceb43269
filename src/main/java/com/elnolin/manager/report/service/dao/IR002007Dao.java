/*
 * Declares one date-range list query filtered by kindPayId and isHide.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002007;

import java.util.List;

/**
 * @Description: 桌台流水统计
 */

public interface IR002007Dao {

    /**
     * Parameters match IR002006Dao.queryList, and only the row type differs.
     */
    List<R002007> queryList(String entityId, String startDate, String endDate, String kindPayId, int isHide);
}
