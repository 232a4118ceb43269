package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002007;

import java.util.List;

/**
 * @Description: 桌台流水统计
 */

public interface IR002007Dao {

    /**
     * areaStr is one String filter, passed before the isTmpMenu flag.
     */
    List<R002007> queryList(String shopId, String beginDate, String endDate, String areaStr, int isTmpMenu);
}
