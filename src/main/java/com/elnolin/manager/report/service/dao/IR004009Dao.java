/*
 * Declares one period-keyed list query filtered by warehouse, kind and spell.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004009;

import java.util.List;

/**
 * @Description: 商户商品销售同环比统计
 */

public interface IR004009Dao {
    List<R004009> queryList(String entityId, String period, String warehouseId,String kindId,String spell);
}
