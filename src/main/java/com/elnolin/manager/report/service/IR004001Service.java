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
     * @param beginDate      起始日期
     * @param endDate        截止日期
     * @param type
     * @param isDeletePay
     * @return
     */
    public List<R004001> getReport(String shopId, String beginDate,
                                   String endDate, String type, Integer isDeletePay);

    /**
     * 获取账户消费信息
     *
     * @param shopId         店铺id
     * @param beginDate      起始日期
     * @param endDate        截止日期
     * @param type
     * @param isDeletePay
     * @return
     */
    public List<R004001Detail> getDetailReport(String shopId, String beginDate,
                                               String endDate, String type, String payMode, Integer isDeletePay);
}
