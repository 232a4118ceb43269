/*
 * Holds one record of kind menu name, menu name, make name, num and fee, with plain accessors and
 * no derived values.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002008.queryList.
 */
public class R002008 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String kindMenuName;

    private String menuName;

    /**
     * Free text kept alongside the menu name; a null here passes through unchanged.
     */
    private String makeName;

    /**
     * num and fee are independent fields; neither is derived from the other here.
     */
    private Double num;

    private Double fee;

    public String getKindMenuName() {
        return kindMenuName;
    }

    public void setKindMenuName(String kindMenuName) {
        this.kindMenuName = kindMenuName;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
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
