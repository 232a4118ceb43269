package com.elnolin.manager.report.service;

import java.util.List;

/**
 * 报表R100011Service（R100011Servlet）
 */
public interface IR100011Service {

    /**
     * 明细列表
     *
     * @param entityId  店铺id
     * @param startDate 起始日期
     * @param endDate   截止日期
     * @param userId    员工id，可为空
     */
    List<?> queryDetailList(String entityId, String startDate, String endDate, String userId);
}
