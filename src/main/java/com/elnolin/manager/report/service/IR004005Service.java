package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R004005;

import java.util.List;

/**
 *
 * 充值卡保障表Service
 */
public interface IR004005Service {

    /**
     * 分页查询营业动态报表信息
     *
     * @param shopId       店铺id
     * @param beginDate    起始日期
     * @param endDate      截止日期
     * @param orderByCode  排序字段
     * @param orderByType  排序方式
     * @param type     0 排序不填写或随便0 ,1 充值排序，2 截至时间排序。3 卡消费排序,4 停车消费排序
     * @return
     */
    public List<R004005> getReport(String shopId, String beginDate, String endDate,
                                   String orderByCode, String orderByType, int type);

}
