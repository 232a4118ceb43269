package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002009;

import java.util.List;

public interface IR002009Dao {
    /**
     * Filters by objectName as a String, and isTmpMenu is a required int.
     */
    List<R002009> queryList(String shopId, String beginDate, String endDate, String objectName, int isTmpMenu);
}
