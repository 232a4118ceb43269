package com.elnolin.manager.report.service;

import java.util.List;

/**
 * 报表R100010Service（R100010Servlet）
 */
public interface IR100010Service {

    /**
     * 明细列表
     *
     * @param entityId     店铺id
     * @param startDate    起始日期
     * @param endDate      截止日期
     * @param shopEntityId 门店id，可为空
     * @param keyword      关键字，可为空
     */
    List<?> queryDetailList(String entityId, String startDate, String endDate, String shopEntityId, String keyword);
}
