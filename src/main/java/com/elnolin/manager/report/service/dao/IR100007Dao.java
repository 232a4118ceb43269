/*
 * Declares a date-range summary query and a detail query with the same filters as IR100006Dao:
 * operator, shopEntityId and spell.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100007;
import com.elnolin.eatery.report.bo.R100007Detail;

import java.util.List;

/**
 * @Description: 商户订单指标统计
 */

public interface IR100007Dao {
    List<R100007Detail> queryDetailList(String entityId, String startDate, String endDate, String operator, String shopEntityId, String spell);

    /**
     * Takes only entityId and the range.
     */
    List<R100007> queryList(String entityId, String startDate, String endDate);
}
