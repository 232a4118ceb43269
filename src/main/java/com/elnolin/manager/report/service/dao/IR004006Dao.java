/*
 * Declares one date-range list query whose only other filter is isHide.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004006;

import java.util.List;

/**
 * @Description: 商户服务指标查询(R004006)
 */

public interface IR004006Dao {
    List<R004006 > listR004006(String entityId, String startDate, String endDate, int isHide);
}
