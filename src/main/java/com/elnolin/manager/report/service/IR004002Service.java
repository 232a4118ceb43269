package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R004002;

import java.util.List;

/**
 * 账户充值明细Service
 */
public interface IR004002Service {

    /**
     * 查询账户充值明细
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param accountName 充值人
     * @param payName     支付方式
     * @param limit       最大返回条数
     * @return
     */
    List<R004002> getReport(String shopId, String beginDate,
                                   String endDate, String accountName,
                                   String payName, int limit);
}
