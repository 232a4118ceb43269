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
     * @param beginDate    开始时间
     * @param endDate      结束时间
     * @param orderByCode  排序字段
     * @return
     */
    public List<R001002> getSummaryReport(String shopId, String beginDate,
                                       String endDate, String orderByCode);

    /**
     * 获取点单信息
     *
     * @param shopId     店铺Id
     * @param beginDate  开始时间
     * @return 点单信息
     */
    List<R001002OrderInstance> getOrderInstances(String shopId, String beginDate);

    /**
     * 获取点单信息
     *
     * @param shopId     店铺Id
     * @param beginDate  开始时间
     * @return 点单信息
     */
    List<R001002OrderOperate> getOrderOperates(String shopId, String beginDate);

    /**
     * 获取菜品实例操作信息
     *
     * @param shopId     店铺Id
     * @param beginDate  开始时间
     * @return 菜品实例操作信息
     */
    List<R001002InstanceOperate> getInstanceOperates(String shopId, String beginDate);
}
