/*
 * Bean for an expense entry of one expense kind. It holds begin, end and operation times as Long
 * values, a quantity, and the id of the operating user.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class Expense extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * Times are held as Long numbers rather than Date objects, so comparing or ranging them is
     * numeric and a null means unset.
     */
    private Long beginDate;

    private Long endDate;

    private String kindExpenseId;

    /**
     * Double, so fractional quantities are allowed.
     */
    private Double quantity;

    /**
     * The kind name is kept alongside kindExpenseId. The two are set separately, and nothing here
     * keeps them in agreement.
     */
    private String kindExpenseName;

    private Long opDate;

    private String opUserId;

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public String getKindExpenseId() {
        return kindExpenseId;
    }

    public void setKindExpenseId(String kindExpenseId) {
        this.kindExpenseId = kindExpenseId;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getKindExpenseName() {
        return kindExpenseName;
    }

    public void setKindExpenseName(String kindExpenseName) {
        this.kindExpenseName = kindExpenseName;
    }

    public Long getOpDate() {
        return opDate;
    }

    public void setOpDate(Long opDate) {
        this.opDate = opDate;
    }

    public String getOpUserId() {
        return opUserId;
    }

    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }
}
