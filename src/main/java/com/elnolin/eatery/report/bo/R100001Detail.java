/*
 * Holds one detail line of a card operation: card code, customer name, time as text and two
 * amounts. Its fields match R100003Detail except for action, but it is a separate class, so a
 * change to one does not carry to the other.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100001.queryDetailList.
 */
public class R100001Detail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardCode;

    private String customerName;

    /**
     * Stored as text and never parsed here, so sorting rows by this field is by string.
     */
    private String operateTime;

    private Double pay;

    private Double fee;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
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
