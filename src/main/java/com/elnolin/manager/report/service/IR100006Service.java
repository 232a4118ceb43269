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
     * @param startDate    起始日期
     * @param endDate      截止日期
     * @param operator     操作员
     * @param shopEntityId 所属品牌或门店ID
     * @param spell        关键字
     * @return
     */
    List<R100006Detail> getDetailReport(String shopId, String startDate, String endDate,
                                                   String operator, String shopEntityId, String spell);


    /**
     * 获取折扣明细统计信息
     *
     * @param shopId      店铺id
     * @param startDate   起始日期
     * @param endDate     截止日期
     * @return
     */
    List<R100006> getReport(String shopId, String startDate, String endDate);
}
