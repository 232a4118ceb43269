/*
 * Holds one record of kind menu name, num, fee and ratio fee, stored and returned unchanged.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002009.queryList.
 */
public class R002009 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String kindMenuName;

    /**
     * Boxed Doubles let any of the three figures be null; callers totalling rows must handle null
     * before unboxing.
     */
    private Double num;

    private Double fee;

    /**
     * Not computed from fee in this class.
     */
    private Double ratioFee;

    public String getKindMenuName() {
        return kindMenuName;
    }

    public void setKindMenuName(String kindMenuName) {
        this.kindMenuName = kindMenuName;
    }

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getRatioFee() {
        return ratioFee;
    }

    public void setRatioFee(Double ratioFee) {
        this.ratioFee = ratioFee;
    }
}
