package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R003004;

import java.util.List;

/**
 * Report R003004 of a shop for a date range.
 */
public interface IR003004Service {

    List<R003004> getReports(String shopId, String beginDate, String endDate, String userId);
}
