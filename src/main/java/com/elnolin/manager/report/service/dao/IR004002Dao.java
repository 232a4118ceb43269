package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004002;

import java.util.List;

/**
 * @Description: 商户会员销售统计
 */

public interface IR004002Dao {
    /**
     * type is a primitive int here, whereas IR004001Dao takes a nullable Integer categoryType.
     */
    List<R004002> listR004002(String shopId, String beginDate, String endDate, String menuId, String shopIds, int type);
}
