package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002010;

import java.util.List;

/**
 * 损益明细报表Service
 */
public interface IR002010Service {

    /**
     * 获取获取损益信息
     *
     * @param shopId         店铺id
     * @param beginDate      起始日期
     * @param endDate        截止日期
     * @return
     */
    public List<R002010> getReport(String shopId, String beginDate,
                                   String endDate);

}
