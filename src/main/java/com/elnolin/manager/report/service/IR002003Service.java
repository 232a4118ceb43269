package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002003;

import java.util.List;

/**
 * Report R002003 of a shop for a date range.
 */
public interface IR002003Service {

    List<R002003> getReports(String shopId, String beginDate, String endDate, String accountId);
}
