/*
 * Declares the queries for a daily dish report keyed by entityId. The queries run from day-level
 * rows, to per-order instance and operation lists, to operation lists for one instance.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.report.bo.R001002InstanceOperate;
import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.eatery.report.bo.R001002OrderOperate;

import java.util.List;

/**
 * @Description: 菜品销售日账统计（R001002）
 */

public interface IR001002Dao {
    /**
     * The date and the start and end times are all passed as strings, and isHide is a primitive
     * int.
     */
    List<R001002> queryDailyReportList(String entityId, String date, String startTime, String endTime, int isHide);

    List<R001002OrderInstance> queryOrderInstanceList(String entityId, String orderId);

    List<R001002OrderOperate> queryOrderOperateList(String entityId, String orderId);

    List<R001002InstanceOperate> queryInstanceOperateList(String entityId, String instanceId);
}
