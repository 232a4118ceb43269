package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002006;

import java.util.List;

/**
 * Report R002006 of a shop for a date range.
 */
public interface IR002006Service {

    List<R002006> getReports(String shopId, String beginDate, String endDate, String seatName);
}
