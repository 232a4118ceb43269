/*
 * Holds one record of operate date, action and memo; setters store the values as given and getters
 * return them unchanged.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001002.queryOrderOperateList.
 */
public class R001002OrderOperate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as a String, so the supplied text is kept without parsing, and sorting on it compares
     * characters rather than dates.
     */
    private String operateDate;

    private Short action;

    private String memo;

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public Short getAction() {
        return action;
    }

    public void setAction(Short action) {
        this.action = action;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
