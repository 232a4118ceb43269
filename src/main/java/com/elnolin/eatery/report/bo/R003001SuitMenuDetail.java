/*
 * Holds one record of name, num and fee, stored and returned unchanged through plain accessors.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003001.getR003001SuitMenuDetailList.
 */
public class R003001SuitMenuDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * Both figures are boxed Doubles and stay null until set.
     */
    private Double num;

    private Double fee;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
