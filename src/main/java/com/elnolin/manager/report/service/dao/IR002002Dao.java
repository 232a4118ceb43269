package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002002;

import java.util.List;

/**
 * @Description: 分类流水统计（R002002）
 */

public interface IR002002Dao {
    /**
     * parentId is a boxed Integer and may be null; isTmpMenu cannot be null.
     */
    List<R002002> queryRatioReportList(String shopId, String beginDate, String endDate, Integer parentId, int isTmpMenu);
}
