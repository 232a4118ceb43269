/*
 * Holds one record of operate date, id text, kind pay name and fee; the getters return exactly
 * what the setters stored.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002007.queryList.
 */
public class R002007 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text without parsing, so its format is whatever the caller supplied.
     */
    private String operateDate;

    private String idStr;

    private String kindPayName;

    /**
     * Boxed Double, so a null fee must be handled before unboxing it in sums.
     */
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

    public String getKindPayName() {
        return kindPayName;
    }

    public void setKindPayName(String kindPayName) {
        this.kindPayName = kindPayName;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
