/*
 * Declares one date-range list query filtered by warehouse, spell and opKind.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004002;

import java.util.List;

/**
 * @Description: 商户会员销售统计
 */

public interface IR004002Dao {
    /**
     * opKind is a primitive int here.
     */
    List<R004002> listR004002(String entityId, String startDate, String endDate, String warehouseId, String spell, int opKind);
}
