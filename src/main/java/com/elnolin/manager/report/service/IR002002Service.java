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
     * @param beginDate      起始日期
     * @param endDate        截止日期
     * @param lossType 1损溢 2退菜
     * @return
     */
    public List<R002002> getReport(String shopId, String beginDate,
                                   String endDate, Integer lossType);

}
