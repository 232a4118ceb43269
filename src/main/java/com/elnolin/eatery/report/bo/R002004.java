/*
 * Holds one record pairing a menu id and name with its kind menu id and name, plus num and fee.
 * Ids and display names are separate fields, so code that groups these rows can key on menuId or
 * kindMenuId and still show the names.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002004.queryList.
 */
public class R002004 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The class defines no equals or hashCode, so two rows with the same menuId are distinct
     * objects; compare the id strings with equals to match them.
     */
    private String menuId;

    private String kindMenuId;

    private String kindMenuName;

    private String menuName;

    private Double num;

    private Double fee;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getKindMenuId() {
        return kindMenuId;
    }

    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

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
