package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100002.queryList.
 */
public class R100002 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String operateDate;

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }
}
