/*
 * Declares a date-range summary query and a detail query for one operator on one operateDate.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100001;
import com.elnolin.eatery.report.bo.R100001Detail;

import java.util.List;

/**
 * @Description: 商户流水统计
 */

public interface IR100001Dao {
    /**
     * Takes a single operateDate, not a range.
     */
    List<R100001Detail> queryDetailList(String entityId, String operateDate, String operatorId);

    /**
     * Takes only entityId and the range.
     */
    List<R100001> queryList(String entityId, String startDate, String endDate);
}
