/*
 * Holds one menu row: identifier, menu and kind names, a quantity and two amounts, as nullable
 * wrappers with plain accessors. R004008 extends this class, so renaming or retyping a field here
 * changes that row type as well.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003006.queryList.
 */
public class R003006 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menuId;

    private String menuName;

    private String kindName;

    private Double num;

    private Double fee;

    /**
     * Nothing here derives ratioFee from fee or num; it holds only the value that is set.
     */
    private Double ratioFee;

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
