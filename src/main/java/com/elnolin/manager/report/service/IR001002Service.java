package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.report.bo.R001002InstanceOperate;
import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.eatery.report.bo.R001002OrderOperate;

import java.util.List;

/**
 * 营业动态报表Service
 */
public interface IR001002Service {

    /**
     * 营业动态报表
     *
     * @param shopId       店铺ID
     * @param date         营业日期
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @return
     */
    public List<R001002> getSummaryReport(String shopId, String date,
                                       String startTime, String endTime);

    /**
     * 获取点单信息
     *
     * @param shopId     店铺Id
     * @param orderId    点单Id
     * @return 点单信息
     */
    List<R001002OrderInstance> getOrderInstances(String shopId, String orderId);

    /**
     * 获取点单信息
     *
     * @param shopId     店铺Id
     * @param orderId    点单Id
     * @return 点单信息
     */
    List<R001002OrderOperate> getOrderOperates(String shopId, String orderId);

    /**
     * 获取菜品实例操作信息
     *
     * @param shopId     店铺Id
     * @param instanceId 菜品实例Id
     * @return 菜品实例操作信息
     */
    List<R001002InstanceOperate> getInstanceOperates(String shopId, String instanceId);
}
