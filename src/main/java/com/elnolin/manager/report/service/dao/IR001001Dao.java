/*
 * Declares four list queries for report R001001, each returning its own row type. The first three
 * share one argument list, while the warehouse query also takes an endDate after date.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R001001KindMenu;
import com.elnolin.eatery.report.bo.R001001KindPay;
import com.elnolin.eatery.report.bo.R001001OtherFee;
import com.elnolin.eatery.report.bo.R001001WareHouse;

import java.util.List;

/**
 * @Description: 查询菜品统计（R001001）
 */
public interface IR001001Dao {
    /**
     * listOtherFees and listKindPays take this same argument list, so one set of filter values can
     * serve all three.
     */
    List<R001001KindMenu> listKindMenus(String entityId, String date, String startTime, String endTime, int isHide);

    List<R001001OtherFee> listOtherFees(String entityId, String date, String startTime, String endTime, int isHide);

    List<R001001KindPay> listKindPays(String entityId, String date, String startTime, String endTime, int isHide);

    /**
     * Unlike the three queries above, this one takes both date and endDate.
     */
    List<R001001WareHouse> listWareHouses(String entityId, String date, String endDate, String startTime, String endTime, int isHide);
}
