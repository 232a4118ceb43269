/*
 * One statistic line for printing: a name with a fee, a number and a ratio fee. The numeric
 * getters return 0 for an unset or null value, so callers always get a number. The name is
 * returned as stored and may be null.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;

/**
 * <p>打印用的统计项</p>
 */
public class Statistics extends AbstractVO implements Serializable {

    private static final long serialVersionUID = 8665991803359887274L;
    private Double fee;
    private String name;
    private Double number;
    private Double ratioFee;

    public Double getFee() {
        if (this.fee == null) {
            return 0d;
        }
        return this.fee;
    }


    public String getName() {
        return this.name;
    }


    public Double getNumber() {
        if (this.number == null) {
            return 0d;
        }
        return this.number;
    }


    public Double getRatioFee() {
        if (this.ratioFee == null) {
            return 0d;
        }
        return this.ratioFee;
    }


    public void setFee(Double fee) {
        this.fee = fee;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setNumber(Double number) {
        this.number = number;
    }


    public void setRatioFee(Double ratioFee) {
        this.ratioFee = ratioFee;
    }

}
