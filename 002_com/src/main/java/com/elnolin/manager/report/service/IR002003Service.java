package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002003;

import java.util.List;

/**
 * Report R002003 of a shop for a date range. The web actions call the same report under the other names below.
 */
public interface IR002003Service {

    List<R002003> getReports(String shopId, String beginDate, String endDate, String accountId);

    default List<R002003> getReport(String shopId, String beginDate, String endDate, String accountId) {
        return getReports(shopId, beginDate, endDate, accountId);
    }

    default List<R002003> listR002003s(String shopId, String beginDate, String endDate, String accountId) {
        return getReports(shopId, beginDate, endDate, accountId);
    }
}
