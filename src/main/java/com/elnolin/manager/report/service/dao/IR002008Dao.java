package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002008;

import java.util.List;

/**
 * @Description: 桌台菜品流水统计
 */

public interface IR002008Dao {
    /**
     * typeArrStr and idArrStr are separate String filters, with type before id.
     */
    List<R002008> queryList(String shopId, String beginDate, String endDate, String typeArrStr, String idArrStr, int isTmpMenu);
}
