/*
 * Holds one record of operate date, menu name, action, old value, new value and memo, each stored
 * and returned unchanged by its accessors.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002005.queryChangeMenuList.
 */
public class R002005ChangeMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private String operateDate;

    private String menuName;

    /**
     * Boxed Short, so a missing action stays null; comparing two Short objects with == compares
     * references, so use equals to compare values.
     */
    private Short action;

    /**
     * Both values are plain text; no difference between them is computed here.
     */
    private String oldValue;

    private String newValue;

    private String memo;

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

    public Short getAction() {
        return action;
    }

    public void setAction(Short action) {
        this.action = action;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
