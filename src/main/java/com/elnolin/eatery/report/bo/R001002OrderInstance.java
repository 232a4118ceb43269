/*
 * Holds one record of fee, instance id, menu id, menu name, ratio fee and unit as a plain
 * serializable bean. Values go in through setters and come back unchanged through getters, so any
 * rounding or formatting of the amounts happens outside this class.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001002.queryOrderInstanceList.
 */
public class R001002OrderInstance implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Double, so a missing amount stays null rather than 0.0 and must be null-checked before
     * arithmetic.
     */
    private Double fee;

    private String instanceId;

    private String menuId;

    private String menuName;

    /**
     * Kept apart from fee; nothing in this class derives one from the other.
     */
    private Double ratioFee;

    private String unit;

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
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

    public Double getRatioFee() {
        return ratioFee;
    }

    public void setRatioFee(Double ratioFee) {
        this.ratioFee = ratioFee;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
