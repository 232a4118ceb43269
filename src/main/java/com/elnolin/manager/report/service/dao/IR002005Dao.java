/*
 * Declares two date-range queries, one for account operations and one for menu changes, with
 * identical parameter lists.
 */
package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R002005AccountOp;
import com.elnolin.eatery.report.bo.R002005ChangeMenu;

import java.util.List;

public interface IR002005Dao {
    /**
     * opKind is a boxed Integer, so it is the only argument here that can be null.
     */
    List<R002005AccountOp> queryAccountOpList(String entityId, String startDate, String endDate, Integer opKind, int isHide);

    List<R002005ChangeMenu> queryChangeMenuList(String entityId, String startDate, String endDate, Integer opKind, int isHide);
}
