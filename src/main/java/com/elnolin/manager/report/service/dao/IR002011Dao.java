package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002011;

import java.util.List;

/**
 * @Description: 交易流水统计
 */

public interface IR002011Dao {

    /**
     * IR002011Service.listR002011 exposes this query without the isHide argument.
     */
    List<R002011> queryList(String entityId, String startDate, String endDate, int isHide);

    List<R002011> queryDetailList(String entityId, String startDate, String endDate, String menuId, int isHide);
}
