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
     * @param startDate    起始日期
     * @param endDate      截止日期
     * @param warehouseId  仓库id
     * @param kindId       原料类别id
     * @param opKind       单据类型
     * @return
     */
    public List<R004005> getReport(String shopId, String startDate, String endDate,
                                   String warehouseId, String kindId, int opKind);

}
