/*
 * Holds one record of name, make name, spec detail name, price, num, fee and ratio fee. Each value
 * is a field with a plain getter and setter, so nothing here checks the amounts against one
 * another. For example, a price of 12.0 and a num of 2.0 may sit next to any fee value.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003001.queryR003001InstanceList.
 */
public class R003001Instance implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String makeName;

    private String specDetailName;

    /**
     * All four amounts are boxed Doubles that may be null and carry binary floating-point
     * rounding; for example, 0.1 + 0.2 does not equal 0.3 exactly.
     */
    private Double price;

    private Double num;

    private Double fee;

    private Double ratioFee;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getSpecDetailName() {
        return specDetailName;
    }

    public void setSpecDetailName(String specDetailName) {
        this.specDetailName = specDetailName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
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
