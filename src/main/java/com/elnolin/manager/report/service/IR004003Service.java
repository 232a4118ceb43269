package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R004003;

import java.util.List;

/**
 * 储值卡消费表Service
 *
 */
public interface IR004003Service {

    /**
     * 分页查询账户流水
     *
     * @param shopId         店铺id
     * @param startDate      起始日期
     * @param endDate        截止日期
     * @param warehouseId    仓库id
     * @param kindId         原料类别id
     * @param showZero       是否显示无数量的原料
     * @return
     */
    public List<R004003> getReport(String shopId, String startDate, String endDate,
                                   String warehouseId, String kindId, Integer showZero);
}
