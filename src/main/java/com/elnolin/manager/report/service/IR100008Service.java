package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R100008Detail;

import java.util.List;

/**
 * 手工改账流水表Service
 *
 */
public interface IR100008Service {

    /**
     * 获取手工改账流水统计
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param keyword     关键字
     * @return
     */
    List<R100008Detail> getDetailReport(String shopId, String beginDate, String endDate, String keyword);
}
