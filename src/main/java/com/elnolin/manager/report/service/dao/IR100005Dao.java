package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R100005;
import com.elnolin.eatery.report.bo.R100005Detail;

import java.util.List;

/**
 * @Description: 商品退菜数据
 */

public interface IR100005Dao {
    /**
     * Only the details take ordIdList and instanceNo; the summary takes shopId and the dates
     * alone.
     */
    List<R100005Detail> listR100005Details(String shopId, String beginDate, String endDate, String ordIdList, String instanceNo);

    List<R100005> listR100005(String shopId, String beginDate, String endDate);
}
