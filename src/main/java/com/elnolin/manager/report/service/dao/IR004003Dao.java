package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004003;

import java.util.List;

/**
 * @Description: 商户会员销售统计
 */

public interface IR004003Dao {
    /**
     * Same arguments as IR004001Dao.listR004001Details, with categoryType a boxed Integer.
     */
    List<R004003> listR004003(String shopId, String beginDate, String endDate, String menuId, String shopIds, Integer categoryType);
}
