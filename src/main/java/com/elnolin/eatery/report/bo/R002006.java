/*
 * Holds one pair of kind pay name and fee, stored and returned unchanged by its accessors.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002006.queryList.
 */
public class R002006 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an absent fee stays null instead of 0.0.
     */
    private Double fee;

    private String kindPayName;

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public String getKindPayName() {
        return kindPayName;
    }

    public void setKindPayName(String kindPayName) {
        this.kindPayName = kindPayName;
    }
}
