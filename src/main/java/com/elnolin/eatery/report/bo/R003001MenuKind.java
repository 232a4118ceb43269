/*
 * Holds one record of kind id, kind name, num, fee, ratio fee and a hasChildren flag, all set and
 * read through plain accessors.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003001.queryR003001MenuKindList.
 */
public class R003001MenuKind implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an absent fee stays null.
     */
    private Double fee;

    private String kindId;

    private String kindName;

    private Double num;

    private Double ratioFee;

    /**
     * Boxed Boolean, so the flag has three states: true, false, and null when unset. Writing if
     * (getHasChildren()) throws NullPointerException on null, so
     * Boolean.TRUE.equals(getHasChildren()) is the null-tolerant test.
     */
    private Boolean hasChildren;

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public String getKindId() {
        return kindId;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Double getRatioFee() {
        return ratioFee;
    }

    public void setRatioFee(Double ratioFee) {
        this.ratioFee = ratioFee;
    }

    public Boolean getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(Boolean hasChildren) {
        this.hasChildren = hasChildren;
    }
}
