/*
 * Declares a date-range summary query and a detail query narrowed by operator, shopEntityId and
 * spell.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100006;
import com.elnolin.eatery.report.bo.R100006Detail;

import java.util.List;

public interface IR100006Dao {
    List<R100006Detail> listR100006Details(String entityId, String startDate, String endDate, String operator, String shopEntityId,String spell);

    /**
     * The summary takes none of the detail filters.
     */
    List<R100006> listR100006(String entityId, String startDate, String endDate);
}
