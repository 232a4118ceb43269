package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100008Detail;
import com.elnolin.eatery.report.bo.R100009;

import java.util.List;

public interface IR100009Dao {

    List<R100009> queryList(String entityId, String beginDate, String endDate);

    /**
     * The gift detail rows have the same shape as R100008's details.
     */
    List<R100008Detail> queryGiftDetailList(String entityId, String beginDate, String endDate, String giftName);
}
