/*
 * Declares a summary query and a per-day detail query over a date range, filtered by kind and
 * isHide.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.report.bo.R001003Detail;

import java.util.List;

public interface IR001003Dao {
    List<R001003> queryKindReportList(String entityId, String startDate, String endDate, int kind, int isHide);

    /**
     * Takes the summary's arguments plus subDay, which is inserted before isHide.
     */
    List<R001003Detail> queryKindDetailList(String entityId, String startDate, String endDate, int kind, String subDay, int isHide);
}
