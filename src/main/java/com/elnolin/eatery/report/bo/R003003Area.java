/*
 * Holds one record of area name, fee, num, people count and real fee, stored and returned
 * unchanged by its accessors.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003003.queryAreaList.
 */
public class R003003Area implements Serializable {

    private static final long serialVersionUID = 1L;

    private String areaName;

    private Double fee;

    private Double num;

    /**
     * The only Integer here: unlike num it cannot hold fractions, and a null count throws when
     * unboxed into an int.
     */
    private Integer peopleCount;

    /**
     * Separate from fee; nothing in this class relates the two.
     */
    private Double realFee;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(Integer peopleCount) {
        this.peopleCount = peopleCount;
    }

    public Double getRealFee() {
        return realFee;
    }

    public void setRealFee(Double realFee) {
        this.realFee = realFee;
    }
}
