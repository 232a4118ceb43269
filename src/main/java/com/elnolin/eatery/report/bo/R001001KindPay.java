/*
 * Plain holder for one result row, a name and an amount, set and read only through accessors.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001001.queryKindPayList.
 */
public class R001001KindPay implements Serializable {

    private static final long serialVersionUID = 1L;

    private String kindPayName;

    /**
     * Boxed, so an absent value stays null instead of becoming 0.
     */
    private Double fee;

    public String getKindPayName() {
        return kindPayName;
    }

    public void setKindPayName(String kindPayName) {
        this.kindPayName = kindPayName;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
