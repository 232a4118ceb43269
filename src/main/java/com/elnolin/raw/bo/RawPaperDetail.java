/*
 * Describes one line of a paper, tied to it by paperId and to a raw material by rawId. It holds
 * quantities in count units and weight units, ideal and input quantities with their unit names,
 * conversion ratios, price data and source and target warehouses. Every derived-looking value,
 * such as totalPrice, differenceStr and idealStr, is stored as given; no method here computes one
 * from the others. Each id has a name field beside it, and the caller keeps the pair consistent.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.BaseDiff;

public class RawPaperDetail extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * Count-unit ratio; weightConvertRatio is its weight-unit counterpart. Both are boxed and
     * start as null, unlike RawInfo, whose initDefault sets its ratios to 1.0.
     */
    private Double convertRatio;

    private String fromWarehouseId;

    private String fromWarehouseName;

    /**
     * Because the field is named getDate, its accessors are getGetDate and setGetDate, and the
     * bean property name is "getDate".
     */
    private Long getDate;

    /**
     * Ideal figures in both units, kept separate from quantity and weightQuantity so the two can
     * be compared.
     */
    private Double idealQuantity;

    private Double idealWeightQuantity;

    /**
     * inputQuantity and inputWeightQuantity are measured in these two unit names, which may differ
     * from account and weightAccount further down.
     */
    private String inputAccount;

    private Double inputQuantity;

    private String inputWeightAccount;

    private Double inputWeightQuantity;

    /**
     * Same Short kind codes as RawPaper.kind; the value is copied onto the line, not read from the
     * parent paper.
     */
    private Short kind;

    private String name;

    private String paperId;

    private Double price;

    /**
     * Same Short type as RawInfo.priceMode; stored per line, so a later change to the raw material
     * does not alter it.
     */
    private Short priceMode;

    private Double quantity;

    private String rawId;

    private String toWarehouseId;

    private String toWarehouseName;

    /**
     * Not recalculated when price or quantity changes; any caller that edits either must reset
     * this value too.
     */
    private Double totalPrice;

    private Double weightConvertRatio;

    private Double weightQuantity;

    /**
     * Text forms stored next to the numeric quantities; nothing in this class derives them, so
     * they can go stale after a quantity setter is called.
     */
    private String differenceStr;

    private String idealStr;

    private String account;

    private String weightAccount;

    public Double getConvertRatio() {
        return convertRatio;
    }

    public void setConvertRatio(Double convertRatio) {
        this.convertRatio = convertRatio;
    }

    public String getFromWarehouseId() {
        return fromWarehouseId;
    }

    public void setFromWarehouseId(String fromWarehouseId) {
        this.fromWarehouseId = fromWarehouseId;
    }

    public String getFromWarehouseName() {
        return fromWarehouseName;
    }

    public void setFromWarehouseName(String fromWarehouseName) {
        this.fromWarehouseName = fromWarehouseName;
    }

    public Long getGetDate() {
        return getDate;
    }

    public void setGetDate(Long getDate) {
        this.getDate = getDate;
    }

    public Double getIdealQuantity() {
        return idealQuantity;
    }

    public void setIdealQuantity(Double idealQuantity) {
        this.idealQuantity = idealQuantity;
    }

    public Double getIdealWeightQuantity() {
        return idealWeightQuantity;
    }

    public void setIdealWeightQuantity(Double idealWeightQuantity) {
        this.idealWeightQuantity = idealWeightQuantity;
    }

    public String getInputAccount() {
        return inputAccount;
    }

    public void setInputAccount(String inputAccount) {
        this.inputAccount = inputAccount;
    }

    public Double getInputQuantity() {
        return inputQuantity;
    }

    public void setInputQuantity(Double inputQuantity) {
        this.inputQuantity = inputQuantity;
    }

    public String getInputWeightAccount() {
        return inputWeightAccount;
    }

    public void setInputWeightAccount(String inputWeightAccount) {
        this.inputWeightAccount = inputWeightAccount;
    }

    public Double getInputWeightQuantity() {
        return inputWeightQuantity;
    }

    public void setInputWeightQuantity(Double inputWeightQuantity) {
        this.inputWeightQuantity = inputWeightQuantity;
    }

    public Short getKind() {
        return kind;
    }

    public void setKind(Short kind) {
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Short getPriceMode() {
        return priceMode;
    }

    public void setPriceMode(Short priceMode) {
        this.priceMode = priceMode;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getToWarehouseId() {
        return toWarehouseId;
    }

    public void setToWarehouseId(String toWarehouseId) {
        this.toWarehouseId = toWarehouseId;
    }

    public String getToWarehouseName() {
        return toWarehouseName;
    }

    public void setToWarehouseName(String toWarehouseName) {
        this.toWarehouseName = toWarehouseName;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getWeightConvertRatio() {
        return weightConvertRatio;
    }

    public void setWeightConvertRatio(Double weightConvertRatio) {
        this.weightConvertRatio = weightConvertRatio;
    }

    public Double getWeightQuantity() {
        return weightQuantity;
    }

    public void setWeightQuantity(Double weightQuantity) {
        this.weightQuantity = weightQuantity;
    }

    public String getDifferenceStr() {
        return differenceStr;
    }

    public void setDifferenceStr(String differenceStr) {
        this.differenceStr = differenceStr;
    }

    public String getIdealStr() {
        return idealStr;
    }

    public void setIdealStr(String idealStr) {
        this.idealStr = idealStr;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getWeightAccount() {
        return weightAccount;
    }

    public void setWeightAccount(String weightAccount) {
        this.weightAccount = weightAccount;
    }
}
