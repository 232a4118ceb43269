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
     * @param userId      用户id
     * @param menuKindId  菜品分类id
     * @return            菜品图组套餐统计
     */
    List<R003002> getReport(String shopId, String beginDate, String endDate,
                                         String userId, String menuKindId, String menuId, int userType);

    /**
     * 获取菜品图组套餐统计报表-详细
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param userId      用户id
     * @param menuKindId  菜品分类id
     * @param menuId      菜品id
     * @return            菜品图组套餐统计
     */
    List<R003002Detail> getDetailReport(String shopId, String beginDate,
                                        String endDate, String userId, String menuKindId, String menuId, int userType);
}
