package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R004006;

import java.util.List;

/**
 * 会员消费报表Service
 */
public interface IR004006Service {

    /**
     * 会员消费统计
     * @param shopId
     * @param beginDate
     * @param endDate
     * @return   会员消费统计
     */
    List<R004006> getReport(String shopId, String beginDate, String endDate);
}
