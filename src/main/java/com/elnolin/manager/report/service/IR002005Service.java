package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002005AccountOp;
import com.elnolin.eatery.report.bo.R002005ChangeMenu;

import java.util.List;

/**
 * 换台/并台表Service
 */
public interface IR002005Service {

    /**
     *消台表
     *
     * @param shopId    店铺编号
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @param opKind    操作类型
     */
    public List<R002005AccountOp> getAccountOpReport(String shopId, String startDate, String endDate, Integer opKind);

    /**
     *消台表
     *
     * @param shopId    店铺编号
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @param opKind    操作类型
     */
    public List<R002005ChangeMenu> getChangeMenuReport(String shopId, String startDate, String endDate, Integer opKind);
}
