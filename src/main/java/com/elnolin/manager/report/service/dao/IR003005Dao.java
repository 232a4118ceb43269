/*
 * Declares one list query that takes both a date range and a separate time range.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R003005;

import java.util.List;

public interface IR003005Dao {
    List<R003005> listR003005(String entityId, String startDate, String endDate, String startTime, String endTime, String kindMenuId);
}
