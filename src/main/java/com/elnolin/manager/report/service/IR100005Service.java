package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R100005;
import com.elnolin.eatery.report.bo.R100005Detail;

import java.util.List;

/**
 *
 * 账户充值报表
 */
public interface IR100005Service {

    /**
     * 营业动态报表信息
     *
     * @param shopId       店铺id
     * @param beginDate    起始日期
     * @param endDate      截止日期
     * @param payMethodId  支付方式ID
     * @param entityId     所属品牌或门店ID
     * @return
     */
    public List<R100005Detail> getDetailReport(String shopId, String beginDate, 
    		                          				String endDate, String payMethodId, String entityId);

    /**
     * 获取账户充值统计
     * @param shopId
     * @param beginDate
     * @param endDate
     * @return 账户充值统计
     */
    public List<R100005> getReport(String shopId, String beginDate, String endDate);
}
