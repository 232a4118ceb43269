package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002001;

import java.util.List;

/**
 * @Description: 桌台流水多时段统计（R002001）
 */

public interface IR002001Dao {
    /**
     * isHide is a primitive int, so callers must always supply a value.
     */
    List<R002001> queryDateRangeReportList(String entityId, String startDate, String endDate, int isHide);
}
