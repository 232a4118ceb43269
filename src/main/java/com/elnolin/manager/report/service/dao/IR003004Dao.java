package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R003004;

import java.util.List;

public interface IR003004Dao {
    /**
     * deposit is passed as a String, and there is no isTmpMenu flag.
     */
    List<R003004> listR003004(String shopId, String beginDate, String endDate, String deposit);
}
