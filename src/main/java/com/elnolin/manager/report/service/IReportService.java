/*
 * Gives report code a list of Actions and two integer settings to read.
 */
package com.elnolin.manager.report.service;

import com.elnolin.eatery.security.bo.Action;

import java.util.List;

/**
 * 报表数据Service
 */
public interface IReportService {
    public List<Action> getActions();

    public int getIsHide();

    public int getFirstDayOfWeek();
}
