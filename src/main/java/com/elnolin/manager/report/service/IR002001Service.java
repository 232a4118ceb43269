package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002001;

import java.util.List;

/**
 * 交接班报表Service
 */
public interface IR002001Service {

    /**
     * 查询交接班报表
     *
     * @param shopId    店铺编号
     * @param beginDate 开始日期
     * @param endDate   结束日期
     * @return
     */
    public List<R002001> getReport(String shopId, String beginDate, String endDate);
}
