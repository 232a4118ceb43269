package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.report.bo.R001003Detail;

import java.util.List;

/**
 * 商品分类销售报表Service
 */
public interface IR001003Service {


    /**
     * 获取获取商品分类销售报表的信息
     *
     * @param shopId         店铺id
     * @param startDate      起始日期
     * @param endDate        截止日期
     * @param kind           统计周期类型
     * @return
     */
    public List<R001003> getSummaryReport(String shopId, String startDate,
                                          String endDate, int kind);

    /**
     * 获取获取商品分类销售详细报表的信息
     *
     * @param shopId         店铺id
     * @param startDate      起始日期
     * @param endDate        截止日期
     * @param kind           统计周期类型
     * @param subDay         统计周期
     * @return
     */
    public List<R001003Detail> getDetailReport(String shopId, String startDate,
                                          String endDate, int kind, String subDay);

}
