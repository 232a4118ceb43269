package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100002;
import com.elnolin.eatery.report.bo.R100002Detail;

import java.util.List;

/**
 * @Description: 餐别流水统计
 */

public interface IR100002Dao {
    /**
     * Same shape as IR100001Dao: both queries take only shopId and the dates.
     */
    List<R100002Detail> queryDetailList(String shopId, String beginDate, String endDate);

    List<R100002> queryList(String shopId, String beginDate, String endDate);
}
