package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R003005;

import java.util.List;

public interface IR003005Dao {
    /**
     * Three String filters follow the dates in this order: attachedIds, instanceName, phoneNo.
     */
    List<R003005> listR003005(String shopId, String beginDate, String endDate, String attachedIds, String instanceName, String phoneNo);
}
