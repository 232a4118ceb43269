package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R100008Detail;
import com.elnolin.eatery.report.bo.R100009;

import java.util.List;

/**
 * 改账统计表Service
 *
 */
public interface IR100009Service {

    /**
     * 改账统计统计
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @return
     */
    List<R100008Detail> getDetailReport(String shopId, String beginDate, String endDate, String orderCode);

    /**
     * Takes the same shop and date range as getDetailReport, but no orderCode filter.
     */
    List<R100009> getReport(String shopId, String beginDate, String endDate);
}
