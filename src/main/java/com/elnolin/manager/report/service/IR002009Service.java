package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002009;

import java.util.List;

/**
 * Report R002009 of a shop for a date range.
 */
public interface IR002009Service {

    List<R002009> getReports(String shopId, String beginDate, String endDate, String salerId);
}
