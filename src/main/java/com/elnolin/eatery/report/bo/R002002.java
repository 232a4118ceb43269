/*
 * Holds one record of operate date, id text, ratio, source fee, discount fee and fee as a
 * serializable bean with plain accessors.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002002.queryList.
 */
public class R002002 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String operateDate;

    private String idStr;

    /**
     * Stored as supplied; nothing here limits its range or applies it to the amounts below.
     */
    private Double ratio;

    /**
     * The three amounts are independent fields: setting sourceFee and discountFee leaves fee
     * untouched, so any difference has to be computed by the caller.
     */
    private Double sourceFee;

    private Double discountFee;

    private Double fee;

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

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public Double getSourceFee() {
        return sourceFee;
    }

    public void setSourceFee(Double sourceFee) {
        this.sourceFee = sourceFee;
    }

    public Double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(Double discountFee) {
        this.discountFee = discountFee;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
