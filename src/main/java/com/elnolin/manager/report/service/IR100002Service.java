package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R100002;
import com.elnolin.eatery.report.bo.R100002Detail;

import java.util.List;

/**
 * 聚合支付报表Service
 */
public interface IR100002Service {

    /**
     * 获取支付明细统计信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @return
     */
    List<R100002Detail> getDetailReport(String shopId, String beginDate, String endDate);


    /**
     * 获取支付名称统计信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @return
     */
    List<R100002> getReport(String shopId, String beginDate, String endDate);
}
