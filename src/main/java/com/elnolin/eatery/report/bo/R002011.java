/*
 * Holds one record of date, menu id, menu name, num, fee and ratio fee as a bean. Any property
 * that is never set stays null, since no defaults are assigned.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statements R002011.queryDetailList, R002011.queryList.
 */
public class R002011 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The date text is kept verbatim, with no parsing.
     */
    private String date;

    /**
     * Id and name are separate, so grouping can key on the id while the name is shown.
     */
    private String menuId;

    private String menuName;

    private Double num;

    private Double fee;

    private Double ratioFee;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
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
