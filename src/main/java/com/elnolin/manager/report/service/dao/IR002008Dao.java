/*
 * Declares one list query bounded by beginTime and endTime and filtered by menu kind and makeId.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002008;

import java.util.List;

/**
 * @Description: 桌台菜品流水统计
 */

public interface IR002008Dao {
    /**
     * makeId follows menuKindId, and both come before isHide.
     */
    List<R002008> queryList(String entityId, String beginTime, String endTime, String menuKindId, String makeId, int isHide);
}
