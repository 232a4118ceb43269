package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R004002;

import java.util.List;

/**
 * 账户充值明细Service
 */
public interface IR004002Service {

    /**
     * 查询账户充值明细
     *
     * @param shopId      店铺id
     * @param startDate   起始日期
     * @param endDate     截止日期
     * @param warehouseId 仓库id
     * @param spell       原料名称、拼音或编码
     * @param opKind      单据类型
     * @return
     */
    List<R004002> getReport(String shopId, String startDate,
                                   String endDate, String warehouseId,
                                   String spell, int opKind);
}
