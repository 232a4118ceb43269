package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004009;

import java.util.List;

/**
 * @Description: 商户商品销售同环比统计
 */

public interface IR004009Dao {
    /**
     * shopIds and menuIds are single Strings, and the bounds are named beginTime and endTime.
     */
    List<R004009> queryList(String shopId, String beginTime, String endTime,String shopIds,String menuIds);
}
