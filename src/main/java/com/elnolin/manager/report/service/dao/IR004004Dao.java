/*
 * Declares one list query filtered by kindId, with no date range.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004004;

import java.util.List;

/**
 * @Description: 商户渠道
 */

public interface IR004004Dao {
    List<R004004> listR004004(String entityId, String kindId);
}
