package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002004;
import com.elnolin.eatery.report.bo.R002004Detail;

import java.util.Date;
import java.util.List;

public interface IR002004Dao {
    /**
     * The summary takes String dates and two int flags, optTag and isCountModifyPrice.
     */
    List<R002004> queryList(String shopId, String beginDate, String endDate, String kindId, int optTag, String subKindId, int isTmpMenu, int isCountModifyPrice);

    /**
     * The details take java.util.Date bounds instead of Strings, so callers convert before
     * calling.
     */
    List<R002004Detail> queryDetailList(String shopId, Date beginDateTime, Date endDateTime, String kindId, String subKindId, int isTmpMenu);
}
