package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R003006;

import java.util.List;

/**
 * 点菜员统计报表Service
 */
public interface IR003006Service {

    /**
     * 获取点菜员统计报表
     *
     * @param shopId       店铺id
     * @param beginDate    起始日期
     * @param endDate      截止日期
     * @return             点菜员统计列表
     */
    List<R003006> getReport(String shopId, String beginDate,String endDate);
}
