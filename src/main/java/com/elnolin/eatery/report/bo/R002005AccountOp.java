/*
 * Holds one record of operate date, action, old and new value and memo. It also carries an order
 * id, an inner code, list forms of both, and a row count. Nothing in the class ties the single
 * values to the lists; each field is set and read on its own.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Row of statement R002005.queryAccountOpList.
 */
public class R002005AccountOp implements Serializable {

    private static final long serialVersionUID = 1L;

    private String operateDate;

    private Short action;

    /**
     * Both old and new values are kept as text, so a value of any type is held in its String form.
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

    /**
     * Plain Strings set independently of the list fields below; setting one does not update the
     * other.
     */
    private String orderId;

    private String innerCode;

    /**
     * The setter keeps the caller's list reference and the getter returns that same reference, so
     * later changes to the list by either side show through this object; a null list stays null.
     */
    private List<String> innerCodes;

    private List<String> orderIds;

    /**
     * Integer, so an unset count is null rather than zero.
     */
    private Integer rowCount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public List<String> getInnerCodes() {
        return innerCodes;
    }

    public void setInnerCodes(List<String> innerCodes) {
        this.innerCodes = innerCodes;
    }

    public List<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }

    public Integer getRowCount() {
        return rowCount;
    }

    public void setRowCount(Integer rowCount) {
        this.rowCount = rowCount;
    }
}
