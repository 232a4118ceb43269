/*
 * Declares detail and summary list queries with identical arguments, filtered by user, menu kind,
 * menu, isHide and userType.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R003002;
import com.elnolin.eatery.report.bo.R003002Detail;

import java.util.List;

public interface IR003002Dao {

    List<R003002Detail> queryDetailList(String entityId, String startDate, String endDate, String userId, String menuKindId, String menuId, int isHide, int userType);

    /**
     * Parameters match queryDetailList exactly, so one set of filters can produce both results.
     */
    List<R003002> queryList(String entityId, String startDate, String endDate, String userId, String menuKindId, String menuId, int isHide, int userType);
}
