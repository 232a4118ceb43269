/*
 * Carries one order row of a report: an order id, a code, a party size and two amounts. Each field
 * is a wrapper type with a plain getter and setter, so a missing column value stays null instead
 * of becoming zero, and nothing here checks or computes anything.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003003.queryOrderList.
 */
public class R003003Order implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;

    private String code;

    /**
     * Integer, not int, so a null count passes through; unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer peopleCount;

    private Double fee;

    private Double realFee;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(Integer peopleCount) {
        this.peopleCount = peopleCount;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getRealFee() {
        return realFee;
    }

    public void setRealFee(Double realFee) {
        this.realFee = realFee;
    }
}
