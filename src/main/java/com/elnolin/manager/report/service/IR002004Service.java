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
	 * @param startDate
	 * @param endDate
	 * @param menuKindId
	 * @param productionWarehouseId
	 * @param sortType 1 按数量排序
	 * @param saleZero 1是  0 否
	 * @return 结账单
	 */
    public List<R002004> getReport(String shopId, String startDate,
                                   String endDate, String menuKindId, 
                                   String productionWarehouseId, Integer sortType, Integer saleZero);
    
    /**
     * 查询结账单详细
     * @param shopId
     * @param startDate
     * @param endDate
     * @param menuKindId
     * @param menuId
     * @return 结账单详细
     */
    public List<R002004Detail> getDetailReport(String shopId, Date startDate,
                                   Date endDate, String menuKindId, String menuId);
}
