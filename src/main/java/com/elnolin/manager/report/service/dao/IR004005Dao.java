package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004005;

import java.util.List;

/**
 * @Description: 商户细分指标查询(R004005)
 */

public interface IR004005Dao {
    /**
     * The argument list matches IR004002Dao.listR004002, including the primitive int type.
     */
    List<R004005> listR004005(String shopId, String beginDate, String endDate, String menuId, String shopIds, int type);
}
