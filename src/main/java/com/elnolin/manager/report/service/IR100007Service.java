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
     * @param startDate    起始日期
     * @param endDate      截止日期
     * @param operator     收银员
     * @param shopEntityId 所属品牌或门店ID
     * @param spell        关键字
     * @return
     */
    public List<R100007Detail> getDetailReport(String shopId, String startDate, 
    		                          				String endDate, String operator, String shopEntityId, String spell);

    /**
     * 收银员交接
     * @param shopId
     * @param startDate
     * @param endDate
     * @return 收银员交接
     */
    public List<R100007> getReport(String shopId, String startDate, String endDate);
}
