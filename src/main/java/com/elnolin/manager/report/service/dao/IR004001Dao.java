package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004001;
import com.elnolin.eatery.report.bo.R004001Detail;

import java.util.List;

/**
 * @Description: 商户商品销售统计
 */

public interface IR004001Dao {
    List<R004001> listR004001(String shopId, String beginDate, String endDate, String menuId, Integer categoryType);

    /**
     * The details add shopIds before categoryType. categoryType is a boxed Integer and may be
     * null.
     */
    List<R004001Detail> listR004001Details(String shopId, String beginDate, String endDate, String menuId, String shopIds, Integer categoryType);
}
