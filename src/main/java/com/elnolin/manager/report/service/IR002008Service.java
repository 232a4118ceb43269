package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002008;

import java.util.List;

/**
 * Report R002008 of a shop for a date range.
 */
public interface IR002008Service {

    List<R002008> getReports(String shopId, String beginDate, String endDate, String salerId, String feeName);
}
