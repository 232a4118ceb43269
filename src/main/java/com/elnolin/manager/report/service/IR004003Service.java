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
     * @param beginDate      起始日期
     * @param endDate        截止日期
     * @param orderByCode    排序字段
     * @param orderByType    排序方式
     * @param type           账户流水类型
     * @return
     */
    public List<R004003> getReport(String shopId, String beginDate, String endDate,
                                   String orderByCode, String orderByType, Integer type);
}
