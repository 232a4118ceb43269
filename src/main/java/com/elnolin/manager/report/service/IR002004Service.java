package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002004;
import com.elnolin.eatery.report.bo.R002004Detail;

import java.util.Date;
import java.util.List;

/**
 * 结账单报表Service
 */
public interface IR002004Service {

	/**
	 * 查询结账单
	 * @param shopId
	 * @param beginDate
	 * @param endDate
	 * @param orderByCode
	 * @param orderByType
	 * @param totalPriceMinuxDiscount 1是  0 否
	 * @param pageNo pageNo
	 * @return 结账单
	 */
    public List<R002004> getReport(String shopId, String beginDate,
                                   String endDate, String orderByCode, 
                                   String orderByType, Integer totalPriceMinuxDiscount, Integer pageNo);
    
    /**
     * 查询结账单详细
     * @param shopId
     * @param beginDate
     * @param endDate
     * @param orderByCode
     * @param orderByType
     * @return 结账单详细
     */
    public List<R002004Detail> getDetailReport(String shopId, Date beginDate,
                                   Date endDate, String orderByCode, String orderByType);
}
