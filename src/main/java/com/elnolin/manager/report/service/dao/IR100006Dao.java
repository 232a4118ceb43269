package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100006;
import com.elnolin.eatery.report.bo.R100006Detail;

import java.util.List;

public interface IR100006Dao {
    /**
     * The details add consumerName, mobile and selectTagPeople, and the summary takes none of
     * them.
     */
    List<R100006Detail> listR100006Details(String shopId, String beginDate, String endDate, String consumerName, String mobile,String selectTagPeople);

    List<R100006> listR100006(String shopId, String beginDate, String endDate);
}
