/*
 * Declares one date-range list query filtered by kindId.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004007;

import java.util.List;

/**
 * @Description: 商户订单指标查询(R004007)
 */

public interface IR004007Dao {

    /**
     * Takes no isHide argument.
     */
    List<R004007> queryList(String entityId, String startDate, String endDate, String kindId);
}
