package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002003;

import java.util.List;

/**
 * @Description: 菜品分类流水统计
 */

public interface IR002003Dao {
    /**
     * kindId is a String here, while IR002002Dao filters by an Integer parentId.
     */
    List<R002003> queryMenuKindReportList(String shopId, String beginDate, String endDate, String kindId, int isTmpMenu);
}
