/*
 * Carries one record of action, memo, operate date, menu name and unit as mutable bean properties.
 * Each setter stores its argument as given, and each getter hands it back unchanged, with no
 * validation or conversion in between.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001002.queryInstanceOperateList.
 */
public class R001002InstanceOperate implements Serializable {

    /**
     * Pinned explicitly so that Java serialization does not derive an identifier from the shape of
     * the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Short, so an absent action stays null; callers must check for null before unboxing it.
     */
    private Short action;

    private String memo;

    public Short getAction() {
        return action;
    }

    public void setAction(Short action) {
        this.action = action;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * The date is kept as text exactly as supplied, with no parsing or formatting in this class.
     */
    private String operateDate;

    private String menuName;

    private String unit;

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
