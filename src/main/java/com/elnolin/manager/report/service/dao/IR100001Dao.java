package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100001;
import com.elnolin.eatery.report.bo.R100001Detail;

import java.util.List;

/**
 * @Description: 商户流水统计
 */

public interface IR100001Dao {
    /**
     * The details and summary share the same three arguments, and neither takes an isTmpMenu flag.
     */
    List<R100001Detail> queryDetailList(String shopId, String beginDate, String endDate);

    List<R100001> queryList(String shopId, String beginDate, String endDate);
}
