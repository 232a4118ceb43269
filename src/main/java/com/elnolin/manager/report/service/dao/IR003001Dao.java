package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R003001Instance;
import com.elnolin.eatery.report.bo.R003001Menu;
import com.elnolin.eatery.report.bo.R003001MenuKind;
import com.elnolin.eatery.report.bo.R003001SuitMenuDetail;
import com.elnolin.eatery.report.bo.R003001Tree;

import java.util.List;

/**
 * @Description: 套餐销售统计
 */

public interface IR003001Dao {
    /**
     * In every method except listTrees, menuInstance and menuInstanceNo come last, after
     * isTmpMenu.
     */
    List<R003001MenuKind> queryMenuKindList(String shopId, String beginDate, String endDate, String orderIdArrStr, int isTmpMenu, String menuInstance, String menuInstanceNo);

    /**
     * Takes kindId where the neighbouring queries take orderIdArrStr.
     */
    List<R003001Menu> queryMenuList(String shopId, String beginDate, String endDate, String kindId, int isTmpMenu, String menuInstance, String menuInstanceNo);

    List<R003001SuitMenuDetail> getSuitMenuDetailList(String shopId, String beginDate, String endDate, String orderIdArrStr, int isTmpMenu, String menuInstance, String menuInstanceNo);

    /**
     * Takes only a beginDate, with no endDate or isTmpMenu.
     */
    List<R003001Tree> queryTreeList(String shopId, String beginDate);

    List<R003001Instance> queryInstanceList(String shopId, String beginDate, String endDate, String menuId, String orderIdArrStr, int isTmpMenu, String menuInstance, String menuInstanceNo);
}
