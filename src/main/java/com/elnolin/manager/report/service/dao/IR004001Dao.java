/*
 * Declares a summary query and a detail query over a date range, filtered by supplyId and a boxed
 * Integer opKind.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004001;
import com.elnolin.eatery.report.bo.R004001Detail;

import java.util.List;

/**
 * @Description: 商户商品销售统计
 */

public interface IR004001Dao {
    List<R004001> listR004001(String entityId, String startDate, String endDate, String supplyId, Integer opKind);

    /**
     * Adds rawId to the summary's filters to narrow the rows.
     */
    List<R004001Detail> listR004001Details(String entityId, String startDate, String endDate, String supplyId, String rawId, Integer opKind);
}
