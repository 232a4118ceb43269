package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R004009;

import java.util.List;

/**
 * 原料报表R004009Service：按期间、仓库、原料分类统计
 */
public interface IR004009Service {

    /**
     * @param shopId      店铺id
     * @param period      期间
     * @param warehouseId 仓库id
     * @param kindId      原料分类id
     * @param queryInfo   原料名称或拼音关键字
     */
    List<R004009> getReport(String shopId, String period, String warehouseId, String kindId, String queryInfo);
}
