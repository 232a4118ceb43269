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
     * @param startDate    起始日期
     * @param endDate      截止日期
     * @param shopEntityId 所属品牌或门店ID
     * @param spell        关键字
     * @return
     */
    public List<R100005Detail> getDetailReport(String shopId, String startDate, 
    		                          				String endDate, String shopEntityId, String spell);

    /**
     * 获取账户充值统计
     * @param shopId
     * @param startDate
     * @param endDate
     * @return 账户充值统计
     */
    public List<R100005> getReport(String shopId, String startDate, String endDate);
}
