/*
 * Holds one operation of a card: time text, an action code and two amounts. It has no card id or
 * code, so a row does not say which card it belongs to.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100Card.queryOpList.
 */
public class R100CardOp implements Serializable {

    private static final long serialVersionUID = 1L;

    private String operateTime;

    /**
     * A Short action code stored as given; it matches the action field of R100003Detail, but the
     * two classes are unrelated.
     */
    private Short action;

    private Double pay;

    private Double fee;

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public Short getAction() {
        return action;
    }

    public void setAction(Short action) {
        this.action = action;
    }

    public Double getPay() {
        return pay;
    }

    public void setPay(Double pay) {
        this.pay = pay;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
