/*
 * Represents one raw row: identifier and name, a supplier name, an account text, a quantity and an
 * amount. R004006 extends it, and R004007 and R004008Detail extend R004006, so each field added or
 * changed here reaches all three subclasses.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R004001.queryList.
 */
public class R004001 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rawId;

    private String rawName;

    private String supplyName;

    /**
     * Stored as text with no check; nothing here ties it to num or amount.
     */
    private String account;

    private Double num;

    private Double amount;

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

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
