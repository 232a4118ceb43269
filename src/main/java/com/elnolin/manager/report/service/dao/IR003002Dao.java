package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R003002;
import com.elnolin.eatery.report.bo.R003002Detail;

import java.util.List;

public interface IR003002Dao {

    /**
     * The details take a single activityOrderId, where the summary takes orderIdArrStr.
     */
    List<R003002Detail> queryDetailList(String shopId, String beginDate, String endDate, String activityOrderId, String orderNo, String groupIdArrStr, int isTmpMenu, int userType);

    List<R003002> queryList(String shopId, String beginDate, String endDate, String orderIdArrStr, String orderNo, String groupIdArrStr, int isTmpMenu, int userType);
}
