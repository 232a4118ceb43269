/*
 * Plain holder for one result row pairing a Short value with a Double amount, with no logic beyond
 * its accessors.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001001.queryOtherFeeList.
 */
public class R001001OtherFee implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed like fee, so either field may be null.
     */
    private Short kind;

    private Double fee;

    public Short getKind() {
        return kind;
    }

    public void setKind(Short kind) {
        this.kind = kind;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
