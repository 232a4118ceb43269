package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R100007;
import com.elnolin.eatery.report.bo.R100007Detail;

import java.util.List;

/**
 * 收银员交接表Service
 *
 */
public interface IR100007Service {
   

    /**
     * 营业动态报表信息
     *
     * @param shopId       店铺id
     * @param beginDate    起始日期
     * @param endDate      截止日期
     * @param cashier      收银员
     * @param payMethodId  支付方式ID
     * @param entity       所属品牌或门店ID
     * @return
     */
    public List<R100007Detail> getDetailReport(String shopId, String beginDate, 
    		                          				String endDate, String cashier, String payMethodId, String entity);

    /**
     * 收银员交接
     * @param shopId
     * @param beginDate
     * @param endDate
     * @return 收银员交接
     */
    public List<R100007> getReport(String shopId, String beginDate, String endDate);
}
