/*
 * Holds one dated record of bill count, people count, source fee, discount fee and fee. The class
 * only stores and returns these values, so no relationship between the three amounts is checked or
 * computed here.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002001.queryList.
 */
public class R002001 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The date is kept as text exactly as set, with no parsing or time-zone handling.
     */
    private String date;

    /**
     * The counts use Integer, so missing values stay null; auto-unboxing a null count into an int
     * throws NullPointerException.
     */
    private Integer billCount;

    private Integer peopleCount;

    private Double sourceFee;

    private Double discountFee;

    private Double fee;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getBillCount() {
        return billCount;
    }

    public void setBillCount(Integer billCount) {
        this.billCount = billCount;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(Integer peopleCount) {
        this.peopleCount = peopleCount;
    }

    public Double getSourceFee() {
        return sourceFee;
    }

    public void setSourceFee(Double sourceFee) {
        this.sourceFee = sourceFee;
    }

    public Double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(Double discountFee) {
        this.discountFee = discountFee;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
