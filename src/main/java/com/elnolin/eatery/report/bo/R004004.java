/*
 * Describes one raw row with its kind name and account text, plus a quantity, a unit price and an
 * amount. As in the other rows, the bean performs no calculation, so amount is stored as set
 * rather than derived from num times price.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R004004.queryList.
 */
public class R004004 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rawId;

    private String rawName;

    private String kindName;

    private String account;

    private Double num;

    /**
     * Nullable Double; a row can carry num and amount with no price at all.
     */
    private Double price;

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

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
