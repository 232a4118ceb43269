package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002010;

import java.util.List;

public interface IR002010Dao {
    /**
     * Beyond entityId, only the date range and isHide are passed.
     */
    List<R002010> queryList(String entityId, String beginTime, String endTime, int isHide);
}
