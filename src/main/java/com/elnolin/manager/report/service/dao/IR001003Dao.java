package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.report.bo.R001003Detail;

import java.util.List;

public interface IR001003Dao {
    List<R001003> queryKindReportList(String shopId, String beginDateTime, String endDateTime, int isTmpMenu, int isWareHouseDish);

    /**
     * warehouseDishId sits between the two flags, isTmpMenu and isWareHouseDish, and both flags
     * are primitive ints.
     */
    List<R001003Detail> queryKindDetailList(String shopId, String beginDateTime, String endDateTime, int isTmpMenu, String warehouseDishId, int isWareHouseDish);
}
