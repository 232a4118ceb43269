package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R100006;
import com.elnolin.eatery.report.bo.R100006Detail;

import java.util.List;

/**
 * 折扣明细报表Service
 *
 */
public interface IR100006Service {

    /**
     * 获取折扣明细统计信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param operateType 操作方式
     * @return
     */
    List<R100006Detail> getDetailReport(String shopId, String beginDate, String endDate,
                                                   String kindId, String reason, String operateType);


    /**
     * 获取折扣明细统计信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @return
     */
    List<R100006> getReport(String shopId, String beginDate, String endDate);
}
