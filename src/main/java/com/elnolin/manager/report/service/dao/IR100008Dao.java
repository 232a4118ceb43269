/*
 * Declares one R100008 detail query by entity, date range and spell.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100008Detail;

import java.util.List;

public interface IR100008Dao {

    List<R100008Detail> queryDetailList(String entityId, String beginDate, String endDate, String spell);
}
