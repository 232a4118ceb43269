/*
 * Declares one date-range list query filtered by ratioType and isHide.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002002;

import java.util.List;

/**
 * @Description: 分类流水统计（R002002）
 */

public interface IR002002Dao {
    /**
     * ratioType is a boxed Integer, so callers can pass null, unlike the primitive isHide.
     */
    List<R002002> queryRatioReportList(String entityId, String startDate, String endDate, Integer ratioType, int isHide);
}
