package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002008;

import java.util.List;

/**
 * Report R002008 of a shop for a date range. The web actions call the same report under the other names below.
 */
public interface IR002008Service {

    List<R002008> getReports(String shopId, String beginDate, String endDate, String salerId, String feeName);

    default List<R002008> getReport(String shopId, String beginDate, String endDate, String salerId, String feeName) {
        return getReports(shopId, beginDate, endDate, salerId, feeName);
    }

    default List<R002008> listR002008s(String shopId, String beginDate, String endDate, String salerId, String feeName) {
        return getReports(shopId, beginDate, endDate, salerId, feeName);
    }
}
