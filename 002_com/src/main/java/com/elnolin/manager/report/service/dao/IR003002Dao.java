package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R003002;
import com.elnolin.eatery.report.bo.R003002Detail;

import java.util.List;

public interface IR003002Dao {

    /**
     * The details take a single activityOrderId, where the summary takes orderIdArrStr.
     */
    List<R003002Detail> listR003002Details(String shopId, String beginDate, String endDate, String activityOrderId, String orderNo, String groupIdArrStr, int isTmpMenu);

    List<R003002> listR003002(String shopId, String beginDate, String endDate, String orderIdArrStr, String orderNo, String groupIdArrStr, int isTmpMenu);
}
