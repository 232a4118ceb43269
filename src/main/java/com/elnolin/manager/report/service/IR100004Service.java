package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R100004;

import java.util.List;

/**
 * 退款明细报表Service
 *
 */
public interface IR100004Service {

    /**
     * 获取支付明细统计信息
     *
     * @param shopId      店铺id
     * @param startDate   起始日期
     * @param endDate     截止日期
     * @param opKind      操作方式
     * @param spell       关键字
     * @return             退款明细统计
     */
    List<R100004> getReport(String shopId, String startDate, String endDate, Integer opKind, String spell);
}
