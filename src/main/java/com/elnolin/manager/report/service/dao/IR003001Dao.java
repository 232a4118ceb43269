/*
 * Declares four entity-scoped list queries for menu kinds, menus, suit-menu details and instances,
 * plus a tree lookup. These four take a date range, an id filter and isHide, and they pass
 * startTime and endTime last.
 */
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
    List<R003001MenuKind> queryMenuKindList(String entityId, String startDate, String endDate, String kindId, int isHide, String startTime, String endTime);

    List<R003001Menu> queryMenuList(String entityId, String startDate, String endDate, String kindId, int isHide, String startTime, String endTime);

    /**
     * suitMenuId takes the place of kindId here.
     */
    List<R003001SuitMenuDetail> getSuitMenuDetailList(String entityId, String startDate, String endDate, String suitMenuId, int isHide, String startTime, String endTime);

    /**
     * Takes no entityId or dates, only kindId and menuId.
     */
    List<R003001Tree> queryTreeList(String kindId, String menuId);

    /**
     * Filters by both kindId and menuId.
     */
    List<R003001Instance> queryInstanceList(String entityId, String startDate, String endDate, String kindId, String menuId, int isHide, String startTime, String endTime);
}
