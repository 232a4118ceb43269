/*
 * Pairs a summary query over a date range with a detail query for one operator on a single
 * operateDate.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100002;
import com.elnolin.eatery.report.bo.R100002Detail;

import java.util.List;

/**
 * @Description: 餐别流水统计
 */

public interface IR100002Dao {
    /**
     * Needs one operateDate rather than a start and end.
     */
    List<R100002Detail> queryDetailList(String entityId, String operateDate, String operatorId);

    /**
     * Takes only entityId and the range.
     */
    List<R100002> queryList(String entityId, String startDate, String endDate);
}
