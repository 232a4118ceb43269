/*
 * Groups a warehouse, a kind and a raw by name in one row, with an account text, a quantity and an
 * amount. It keeps no identifier, so matching these rows to others depends on the name fields.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R004005.queryList.
 */
public class R004005 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String warehouseName;

    private String kindName;

    private String rawName;

    private String account;

    /**
     * num and amount are both Double wrappers and may be null; unboxing either without a check
     * throws NullPointerException.
     */
    private Double num;

    private Double amount;

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getRawName() {
        return rawName;
    }

    public void setRawName(String rawName) {
        this.rawName = rawName;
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
