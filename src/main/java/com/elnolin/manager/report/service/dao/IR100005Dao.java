/*
 * Declares a date-range summary query and a detail query narrowed by shopEntityId and spell.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100005;
import com.elnolin.eatery.report.bo.R100005Detail;

import java.util.List;

/**
 * @Description: 商品退菜数据
 */

public interface IR100005Dao {
    List<R100005Detail> listR100005Details(String entityId, String startDate, String endDate, String shopEntityId, String spell);

    /**
     * Takes only entityId and the range, without the detail filters.
     */
    List<R100005> listR100005(String entityId, String startDate, String endDate);
}
