/*
 * Holds one detail record of period, operate date, id text, source fee, fee and invoice code. Like
 * the other report rows, it is a mutable bean whose getters return exactly what the setters
 * stored.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001003.queryDetailList.
 */
public class R001003Detail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String period;

    private String operateDate;

    private String idStr;

    /**
     * Both amounts are independent boxed Doubles; a null in either survives until a caller unboxes
     * it.
     */
    private Double sourceFee;

    private Double fee;

    /**
     * Stored as plain text; an invoice code that is never set stays null.
     */
    private String invoiceCode;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public Double getSourceFee() {
        return sourceFee;
    }

    public void setSourceFee(Double sourceFee) {
        this.sourceFee = sourceFee;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }
}
