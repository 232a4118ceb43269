/*
 * Holds one row of in and out quantities for a raw in a warehouse, plus a separate num. R004009
 * extends it with a kind name and in and out amounts, so these fields are shared with that row
 * type.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R004003.queryList.
 */
public class R004003 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rawId;

    private String rawName;

    private String warehouseName;

    private String account;

    private Double inNum;

    private Double outNum;

    /**
     * num is a third stored value and is not computed from inNum and outNum here; it must be set
     * explicitly or it stays null.
     */
    private Double num;

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getRawName() {
        return rawName;
    }

    public void setRawName(String rawName) {
        this.rawName = rawName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Double getInNum() {
        return inNum;
    }

    public void setInNum(Double inNum) {
        this.inNum = inNum;
    }

    public Double getOutNum() {
        return outNum;
    }

    public void setOutNum(Double outNum) {
        this.outNum = outNum;
    }

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }
}
