package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100003;
import com.elnolin.eatery.report.bo.R100003Detail;

import java.util.List;

/**
 * @Description: 时段流水统计
 */

public interface IR100003Dao {
    /**
     * The dining argument is a boxed Integer, so both queries accept null for it.
     */
    List<R100003Detail> listR100003Details(String shopId, String beginDate, String endDate, Integer diningInstance);

    List<R100003> listR100003(String shopId, String beginDate, String endDate, Integer diningInstnace);
}
