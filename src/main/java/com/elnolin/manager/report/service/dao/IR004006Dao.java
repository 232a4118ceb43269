package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004006;

import java.util.List;

/**
 * @Description: 商户服务指标查询(R004006)
 */

public interface IR004006Dao {
    /**
     * Has no menuId or shopIds filter, only the dates and an int type.
     */
    List<R004006 > listR004006(String shopId, String beginDate, String endDate, int type);
}
