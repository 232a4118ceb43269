/*
 * Declares one time-bounded list query filtered by menu kind.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002009;

import java.util.List;

public interface IR002009Dao {
    /**
     * Takes the same parameters as IR002008Dao.queryList, except makeId.
     */
    List<R002009> queryList(String entityId, String beginTime, String endTime, String menuKindId, int isHide);
}
