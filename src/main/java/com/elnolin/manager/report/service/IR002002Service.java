package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002002;

import java.util.List;

/**
 * 损益明细报表Service
 */
public interface IR002002Service {

    /**
     * 获取获取损益信息
     *
     * @param shopId         店铺id
     * @param startDate      起始日期
     * @param endDate        截止日期
     * @param ratioType      折扣类型
     * @return
     */
    public List<R002002> getReport(String shopId, String startDate,
                                   String endDate, Integer ratioType);

}
