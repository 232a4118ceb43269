package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R003005;

import java.util.List;

/**
 * Report R003005 (returned dishes) of a shop for a date range. The web actions call the same report under the other names below.
 */
public interface IR003005Service {

    List<R003005> findRecords(String shopId, String beginDate, String endDate, String category, String key, String type);

    default List<R003005> getReport(String shopId, String beginDate, String endDate, String category, String key, String type) {
        return findRecords(shopId, beginDate, endDate, category, key, type);
    }
}
