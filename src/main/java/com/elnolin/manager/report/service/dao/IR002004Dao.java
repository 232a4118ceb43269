/*
 * Declares a summary query over string dates with filtering and sorting options. A detail query
 * uses Date bounds and is narrowed by kind and menu ids.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002004;
import com.elnolin.eatery.report.bo.R002004Detail;

import java.util.Date;
import java.util.List;

public interface IR002004Dao {
    List<R002004> queryList(String entityId, String startDate, String endDate, String menuKindId, int isHide, String productionWarehouseId, int sortType, int saleZero);

    /**
     * The bounds here are Date objects, unlike the string dates in queryList.
     */
    List<R002004Detail> queryDetailList(String entityId, Date startDate, Date endDate, String kindMenuId, String menuId, int isHide);
}
