package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R003005;

import java.util.List;

/**
 * Report R003005 (returned dishes) of a shop for a date range.
 */
public interface IR003005Service {

    List<R003005> findRecords(String shopId, String beginDate, String endDate, String category, String key, String type);
}
