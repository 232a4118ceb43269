package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R004008;
import com.elnolin.eatery.report.bo.R004008Detail;

import java.util.List;

/**
 *
 * 宴请报表Service
 */
public interface IR004008Service {

    /**
     * 获取宴请报表列表
     * @param beginDate
     * @param endDate
     * @param type
     * @return 宴请数据
     */
    List<R004008> getReport(String shopId, String beginDate, String endDate, String type);


    /**
     * 获取宴请报表明细
     * @param beginDate
     * @param endDate
     * @param orderCode
     * @return 宴请数据
     */
    List<R004008Detail> getDetailReport(String shopId, String beginDate, String endDate, String orderCode);
}
