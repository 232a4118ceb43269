/*
 * Declares one date-range list query filtered by kindPayId, with no isHide argument.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R003004;

import java.util.List;

public interface IR003004Dao {
    List<R003004> listR003004(String entityId, String startDate, String endDate, String kindPayId);
}
