package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002007;

import java.util.List;

/**
 * Report R002007 of a shop for a date range. The web actions call the same report under the other names below.
 */
public interface IR002007Service {

    List<R002007> getReports(String shopId, String beginDate, String endDate, String otherName);

    default List<R002007> getReport(String shopId, String beginDate, String endDate, String otherName) {
        return getReports(shopId, beginDate, endDate, otherName);
    }

    default List<R002007> listR002007s(String shopId, String beginDate, String endDate, String otherName) {
        return getReports(shopId, beginDate, endDate, otherName);
    }
}
