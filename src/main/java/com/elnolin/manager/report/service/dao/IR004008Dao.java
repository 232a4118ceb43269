/*
 * Declares a summary query and a detail query over one period string, both filtered by kindId.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004008;
import com.elnolin.eatery.report.bo.R004008Detail;

import java.util.List;

public interface IR004008Dao {
    /**
     * Only the summary query takes spell; the detail query takes menuId instead.
     */
    List<R004008> queryList(String entityId, String period, String kindId, String spell);

    List<R004008Detail> queryDetailList(String entityId, String period, String kindId, String menuId);
}
