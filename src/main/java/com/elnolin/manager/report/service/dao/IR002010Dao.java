package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002010;

import java.util.List;

public interface IR002010Dao {
    /**
     * Beyond shopId, only the date range and isTmpMenu are passed.
     */
    List<R002010> queryList(String shopId, String beginDate, String endDate, int isTmpMenu);
}
