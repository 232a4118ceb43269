package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R100003;
import com.elnolin.eatery.report.bo.R100003Detail;

import java.util.List;

/**
 * 支付折扣表Service
 *
 */
public interface IR100003Service {

    /**
     * 获取支付优惠折扣统计信息
     *
     * @param shopId      店铺id
     * @param operateDate 操作日期
     * @param operatorId  操作员id
     * @param opKind      操作方式
     * @return
     */
    List<R100003Detail> getDetailReport(String shopId, String operateDate, String operatorId, Integer opKind);

    /**
     * 获取支付优惠折扣统计信息
     *
     * @param shopId      店铺id
     * @param startDate   起始日期
     * @param endDate     截止日期
     * @param opKind      操作方式
     * @return
     */
    List<R100003> getReport(String shopId, String startDate, String endDate, Integer opKind);

}
