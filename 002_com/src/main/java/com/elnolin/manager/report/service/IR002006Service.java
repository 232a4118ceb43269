package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002006;

import java.util.List;

/**
 * Report R002006 of a shop for a date range. The web actions call the same report under the other names below.
 */
public interface IR002006Service {

    List<R002006> getReports(String shopId, String beginDate, String endDate, String seatName);

    default List<R002006> getReport(String shopId, String beginDate, String endDate, String seatName) {
        return getReports(shopId, beginDate, endDate, seatName);
    }

    default List<R002006> listR002006s(String shopId, String beginDate, String endDate, String seatName) {
        return getReports(shopId, beginDate, endDate, seatName);
    }

    default List<R002006> getKindPayReport(String shopId, String beginDate, String endDate, String seatName) {
        return getReports(shopId, beginDate, endDate, seatName);
    }
}
