package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R004004;

import java.util.List;

/**
 * 修改预存表Service
 */
public interface IR004004Service {

    /**
     * 修改预存表
     *
     * @param shopId         店铺id
     * @param date           日期
     */
    public List<R004004> getReport(String shopId, String date);
}
