package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R004007;

import java.util.List;

/**
 * Report R004007 of a shop for a date range.
 */
public interface IR004007Service {

    List<R004007> queryReports(String shopId, String startDate, String endDate, String brandId);
}
