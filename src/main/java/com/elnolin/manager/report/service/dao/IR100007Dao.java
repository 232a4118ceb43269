package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100007;
import com.elnolin.eatery.report.bo.R100007Detail;

import java.util.List;

/**
 * @Description: 商户订单指标统计
 */

public interface IR100007Dao {
    /**
     * The details add userId, mobile and instanceNo, and the summary takes shopId and the dates
     * only.
     */
    List<R100007Detail> queryDetailList(String shopId, String beginDate, String endDate, String userId, String mobile, String instanceNo);

    List<R100007> queryList(String shopId, String beginDate, String endDate);
}
