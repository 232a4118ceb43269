package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002007;

import java.util.List;

/**
 * Report R002007 of a shop for a date range.
 */
public interface IR002007Service {

    List<R002007> getReports(String shopId, String beginDate, String endDate, String otherName);
}
