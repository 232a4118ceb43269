package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R003002;
import com.elnolin.eatery.report.bo.R003002Detail;

import java.util.List;

/**
 * 单品套餐分析报表Service
 */
public interface IR003002Service {

    /**
     * 获取菜品图组套餐统计报表
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param orderByCode 排序字段
     * @param orderByType 排序方式
     * @return            菜品图组套餐统计
     */
    List<R003002> getReport(String shopId, String beginDate, String endDate,
                                         String orderByCode, String orderByType, String menuId, int openHour);

    /**
     * 获取菜品图组套餐统计报表-详细
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param orderByCode 排序字段
     * @param orderByType 排序方式
     * @param menuGles    菜品图层
     * @return            菜品图组套餐统计
     */
    List<R003002Detail> getDetailReport(String shopId, String beginDate,
                                        String endDate, String orderByCode, String orderByType, String menuGles, int openHour);
}
