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
     * All four queries take shopId, the dates, kindNamesArr and isTmpMenu in the same order.
     * kindNamesArr is one String, not an array.
     */
    List<R001001KindMenu> listKindMenus(String shopId, String beginDate, String endDate, String kindNamesArr, int isTmpMenu);

    List<R001001OtherFee> listOtherFees(String shopId, String beginDate, String endDate, String kindNamesArr, int isTmpMenu);

    List<R001001KindPay> listKindPays(String shopId, String beginDate, String endDate, String kindNamesArr, int isTmpMenu);

    /**
     * Only this query adds warehouseKind, placed just before isTmpMenu.
     */
    List<R001001WareHouse> listWareHouses(String shopId, String beginDate, String endDate, String kindNamesArr, String warehouseKind, int isTmpMenu);
}
