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
     * @param period
     * @param kindId
     * @param queryInfo
     * @return 宴请数据
     */
    List<R004008> getReport(String shopId, String period, String kindId, String queryInfo);


    /**
     * 获取宴请报表明细
     * @param period
     * @param kindId
     * @param menuId
     * @return 宴请数据
     */
    List<R004008Detail> getDetailReport(String shopId, String period, String kindId, String menuId);
}
