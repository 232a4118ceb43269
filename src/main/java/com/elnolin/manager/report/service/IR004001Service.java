package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R004001;
import com.elnolin.eatery.report.bo.R004001Detail;

import java.util.List;

/**
 * 账户消费报表Service
 */
public interface IR004001Service {

    /**
     * 获取账户消费信息
     *
     * @param shopId         店铺id
     * @param startDate      起始日期
     * @param endDate        截止日期
     * @param supplyId       供应商id
     * @param opKind         单据类型
     * @return
     */
    public List<R004001> getReport(String shopId, String startDate,
                                   String endDate, String supplyId, Integer opKind);

    /**
     * 获取账户消费信息
     *
     * @param shopId         店铺id
     * @param startDate      起始日期
     * @param endDate        截止日期
     * @param supplyId       供应商id
     * @param rawId          原料id
     * @param opKind         单据类型
     * @return
     */
    public List<R004001Detail> getDetailReport(String shopId, String startDate,
                                               String endDate, String supplyId, String rawId, Integer opKind);
}
