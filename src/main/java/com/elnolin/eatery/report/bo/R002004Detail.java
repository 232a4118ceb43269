/*
 * Holds one detail record of operate date, order id, menu name, num and fee, using the plain
 * getter and setter pattern with no derived values.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002004.queryDetailList.
 */
public class R002004Detail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The date text is stored verbatim; no format is enforced.
     */
    private String operateDate;

    private String orderId;

    private String menuName;

    /**
     * Boxed Double quantities may be null, so callers summing num or fee across rows must skip or
     * default the nulls.
     */
    private Double num;

    private Double fee;

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
