/*
 * Declares one date-range list query filtered by warehouse and kind.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004003;

import java.util.List;

/**
 * @Description: 商户会员销售统计
 */

public interface IR004003Dao {
    /**
     * showZero is a boxed Integer, so null can be passed.
     */
    List<R004003> listR004003(String entityId, String startDate, String endDate, String warehouseId, String kindId, Integer showZero);
}
