/*
 * Stores one report row keyed by totalPayId, with the day as text and three Double amounts. No
 * parsing or arithmetic happens in the bean, so any link between fee, sourceAmount and
 * resultAmount is left to whatever fills them.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003004.queryList.
 */
public class R003004 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String totalPayId;

    /**
     * Kept as a String, so its format is whatever the source supplies; nothing here parses or
     * validates it as a date.
     */
    private String currDate;

    private Double fee;

    private Double sourceAmount;

    private Double resultAmount;

    public String getTotalPayId() {
        return totalPayId;
    }

    public void setTotalPayId(String totalPayId) {
        this.totalPayId = totalPayId;
    }

    public String getCurrDate() {
        return currDate;
    }

    public void setCurrDate(String currDate) {
        this.currDate = currDate;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getSourceAmount() {
        return sourceAmount;
    }

    public void setSourceAmount(Double sourceAmount) {
        this.sourceAmount = sourceAmount;
    }

    public Double getResultAmount() {
        return resultAmount;
    }

    public void setResultAmount(Double resultAmount) {
        this.resultAmount = resultAmount;
    }
}
