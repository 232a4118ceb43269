/*
 * Declares one date-range list query filtered by a boxed opKind and spell.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100004;

import java.util.List;

/**
 * @Description: 商户分类流水统计
 */

public interface IR100004Dao {
    List<R100004> listR100004(String entityId, String startDate, String endDate, Integer opKind, String spell);
}
