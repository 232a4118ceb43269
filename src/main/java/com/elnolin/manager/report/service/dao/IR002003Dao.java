/*
 * Declares one date-range list query narrowed by a menu-kind id and isHide.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002003;

import java.util.List;

/**
 * @Description: 菜品分类流水统计
 */

public interface IR002003Dao {
    /**
     * menuKindId is a String, unlike the int isHide that follows it.
     */
    List<R002003> queryMenuKindReportList(String entityId, String startDate, String endDate, String menuKindId, int isHide);
}
