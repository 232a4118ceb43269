/*
 * Holds one record of kind pay name, bill count and fee through plain accessors.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002010.queryList.
 */
public class R002010 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String kindPayName;

    /**
     * Integer, so a missing count stays null; unboxing it into an int would throw
     * NullPointerException.
     */
    private Integer billCount;

    /**
     * A boxed Double, set independently of billCount.
     */
    private Double fee;

    public String getKindPayName() {
        return kindPayName;
    }

    public void setKindPayName(String kindPayName) {
        this.kindPayName = kindPayName;
    }

    public Integer getBillCount() {
        return billCount;
    }

    public void setBillCount(Integer billCount) {
        this.billCount = billCount;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
