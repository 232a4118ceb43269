/*
 * Plain holder for one result row: a name, a count and an amount, each written and read only
 * through its accessors.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001001.queryWareHouseList.
 */
public class R001001WareHouse implements Serializable {

    /**
     * Explicit, so adding or removing a field does not by itself break reading older serialized
     * rows.
     */
    private static final long serialVersionUID = 1L;

    private String wareHouseName;

    private Double num;

    private Double fee;

    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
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
