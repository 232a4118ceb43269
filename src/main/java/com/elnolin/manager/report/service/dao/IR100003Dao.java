/*
 * Declares a date-range summary query and a per-operator, per-operateDate detail query, both
 * filtered by opKind.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100003;
import com.elnolin.eatery.report.bo.R100003Detail;

import java.util.List;

/**
 * @Description: 时段流水统计
 */

public interface IR100003Dao {
    /**
     * opKind is a boxed Integer in both queries, so null can be passed.
     */
    List<R100003Detail> listR100003Details(String entityId, String operateDate, String operatorId, Integer opKind);

    List<R100003> listR100003(String entityId, String startDate, String endDate, Integer opKind);
}
