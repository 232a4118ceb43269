/*
 * Declares one date-range list query by warehouse and kind; unlike IR004003Dao, it takes an int
 * opKind in place of showZero.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004005;

import java.util.List;

/**
 * @Description: 商户细分指标查询(R004005)
 */

public interface IR004005Dao {
    List<R004005> listR004005(String entityId, String startDate, String endDate, String warehouseId, String kindId, int opKind);
}
