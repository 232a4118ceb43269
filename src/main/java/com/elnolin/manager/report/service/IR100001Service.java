package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R100001;
import com.elnolin.eatery.report.bo.R100001Detail;

import java.util.List;

/**
 * 支付明细报表Service
 *
 */
public interface IR100001Service {

    /**
     * 获取支付明细统计信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @return
     */
    List<R100001Detail> getDetailReport(String shopId, String beginDate, String endDate);

    /**
     * 获取支付名称统计信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @return
     */
    List<R100001> getReport(String shopId, String beginDate, String endDate);
}
