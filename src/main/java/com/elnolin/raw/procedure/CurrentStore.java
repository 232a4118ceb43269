/*
 * Carries one row of current stock: the quantity of one raw material in one warehouse, in count
 * units (num) and weight units (weightNum). It also holds the material's name and its six unit
 * names. It implements Serializable directly instead of extending Base, so it has no initDefault
 * step and any of its fields may be null.
 */
package com.elnolin.raw.procedure;

import java.io.Serializable;

/**
 * Row of statement Procedure.getCurrentStore.
 */
public class CurrentStore implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so a row without a value can keep null instead of 0.0; callers must check for null
     * before doing arithmetic.
     */
    private Double num;

    private Double weightNum;

    private String rawId;

    private String warehouseId;

    /**
     * account, buyAccount and storeAccount name the count units; the three weight-prefixed fields
     * below name the matching weight units. These are the same six names that RawInfo holds.
     */
    private String account;

    private String buyAccount;

    private String rawName;

    private String storeAccount;

    private String weightAccount;

    private String weightBuyAccount;

    private String weightStoreAccount;

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Double getWeightNum() {
        return weightNum;
    }

    public void setWeightNum(Double weightNum) {
        this.weightNum = weightNum;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBuyAccount() {
        return buyAccount;
    }

    public void setBuyAccount(String buyAccount) {
        this.buyAccount = buyAccount;
    }

    public String getRawName() {
        return rawName;
    }

    public void setRawName(String rawName) {
        this.rawName = rawName;
    }

    public String getStoreAccount() {
        return storeAccount;
    }

    public void setStoreAccount(String storeAccount) {
        this.storeAccount = storeAccount;
    }

    public String getWeightAccount() {
        return weightAccount;
    }

    public void setWeightAccount(String weightAccount) {
        this.weightAccount = weightAccount;
    }

    public String getWeightBuyAccount() {
        return weightBuyAccount;
    }

    public void setWeightBuyAccount(String weightBuyAccount) {
        this.weightBuyAccount = weightBuyAccount;
    }

    public String getWeightStoreAccount() {
        return weightStoreAccount;
    }

    public void setWeightStoreAccount(String weightStoreAccount) {
        this.weightStoreAccount = weightStoreAccount;
    }
}
