/*
 * Describes one raw material: its names and codes, its count units and weight units with their
 * conversion ratios, its prices, and its stock limits and alert flags. Each weight-prefixed field
 * mirrors a count-unit field, and priceMode chooses between the two. initDefault prepares a new
 * record by filling every numeric and flag field. It leaves the name, the code, the unit names and
 * the kind fields null, so a caller must set those before the record is usable. The setters store
 * values as given and check nothing.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class RawInfo extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * Priced per count unit (account).
     */
    public static final Short PRICEMODE_AMOUNT = Short.valueOf((short) 1);

    /**
     * Priced per weight unit (weightAccount).
     */
    public static final Short PRICEMODE_WEIGHT = Short.valueOf((short) 2);

    private String account;

    /**
     * Count-unit stock figure; baseWeightStore below holds the matching weight-unit figure, and
     * initDefault sets both to 0.0.
     */
    private Double baseStore;

    private Double baseWeightStore;

    private String buyAccount;

    /**
     * Ratio paired with buyAccount; its weight-side twin is weightBuyConvertRatio. All four ratios
     * start at 1.0 through initDefault.
     */
    private Double buyConvertRatio;

    private String code;

    private Double currPrice;

    private String innerCode;

    /**
     * Boxed Short flag, paired with isWeightAlert for the weight side; initDefault sets both to
     * the inherited FALSE constant.
     */
    private Short isAlert;

    private Short isWeightAlert;

    /**
     * Stored next to kindRawName; neither setter updates the other, so a caller that changes the
     * kind must set both.
     */
    private String kindRawId;

    private String kindRawName;

    private String memo;

    /**
     * Count-unit minimum, with minWeightStore as its weight-side match; both start at 0.0.
     */
    private Double minStore;

    private Double minWeightStore;

    private String name;

    private String opUserId;

    private String period;

    private Double powerPrice;

    /**
     * Expected to hold PRICEMODE_AMOUNT (1) or PRICEMODE_WEIGHT (2); setPriceMode accepts any
     * Short, including null. Compare it with equals, because it is a boxed value.
     */
    private Short priceMode;

    private String spell;

    private String storeAccount;

    private Double storeConvertRatio;

    private String weightAccount;

    private String weightBuyAccount;

    private Double weightBuyConvertRatio;

    private String weightStoreAccount;

    private Double weightStoreConvertRatio;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Double getBaseStore() {
        return baseStore;
    }

    public void setBaseStore(Double baseStore) {
        this.baseStore = baseStore;
    }

    public Double getBaseWeightStore() {
        return baseWeightStore;
    }

    public void setBaseWeightStore(Double baseWeightStore) {
        this.baseWeightStore = baseWeightStore;
    }

    public String getBuyAccount() {
        return buyAccount;
    }

    public void setBuyAccount(String buyAccount) {
        this.buyAccount = buyAccount;
    }

    public Double getBuyConvertRatio() {
        return buyConvertRatio;
    }

    public void setBuyConvertRatio(Double buyConvertRatio) {
        this.buyConvertRatio = buyConvertRatio;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getCurrPrice() {
        return currPrice;
    }

    public void setCurrPrice(Double currPrice) {
        this.currPrice = currPrice;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public Short getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(Short isAlert) {
        this.isAlert = isAlert;
    }

    public Short getIsWeightAlert() {
        return isWeightAlert;
    }

    public void setIsWeightAlert(Short isWeightAlert) {
        this.isWeightAlert = isWeightAlert;
    }

    public String getKindRawId() {
        return kindRawId;
    }

    public void setKindRawId(String kindRawId) {
        this.kindRawId = kindRawId;
    }

    public String getKindRawName() {
        return kindRawName;
    }

    public void setKindRawName(String kindRawName) {
        this.kindRawName = kindRawName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Double getMinStore() {
        return minStore;
    }

    public void setMinStore(Double minStore) {
        this.minStore = minStore;
    }

    public Double getMinWeightStore() {
        return minWeightStore;
    }

    public void setMinWeightStore(Double minWeightStore) {
        this.minWeightStore = minWeightStore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpUserId() {
        return opUserId;
    }

    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Double getPowerPrice() {
        return powerPrice;
    }

    public void setPowerPrice(Double powerPrice) {
        this.powerPrice = powerPrice;
    }

    public Short getPriceMode() {
        return priceMode;
    }

    public void setPriceMode(Short priceMode) {
        this.priceMode = priceMode;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getStoreAccount() {
        return storeAccount;
    }

    public void setStoreAccount(String storeAccount) {
        this.storeAccount = storeAccount;
    }

    public Double getStoreConvertRatio() {
        return storeConvertRatio;
    }

    public void setStoreConvertRatio(Double storeConvertRatio) {
        this.storeConvertRatio = storeConvertRatio;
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

    public Double getWeightBuyConvertRatio() {
        return weightBuyConvertRatio;
    }

    public void setWeightBuyConvertRatio(Double weightBuyConvertRatio) {
        this.weightBuyConvertRatio = weightBuyConvertRatio;
    }

    public String getWeightStoreAccount() {
        return weightStoreAccount;
    }

    public void setWeightStoreAccount(String weightStoreAccount) {
        this.weightStoreAccount = weightStoreAccount;
    }

    public Double getWeightStoreConvertRatio() {
        return weightStoreConvertRatio;
    }

    public void setWeightStoreConvertRatio(Double weightStoreConvertRatio) {
        this.weightStoreConvertRatio = weightStoreConvertRatio;
    }

    /**
     * A new raw material: valid, priced per count unit, all unit ratios 1, no stock limits or alerts.
     */
    @Override
    public void initDefault() {
        // super.initDefault() runs first, so any of the fields below that it also sets are
        // overwritten by the values here.
        super.initDefault();
        setPriceMode(PRICEMODE_AMOUNT);
        setBuyConvertRatio(1.0);
        setStoreConvertRatio(1.0);
        setWeightBuyConvertRatio(1.0);
        setWeightStoreConvertRatio(1.0);
        // Both prices start at 0.0 rather than null, so arithmetic on a new record does not need a
        // null check.
        setCurrPrice(0.0);
        setPowerPrice(0.0);
        setBaseStore(0.0);
        setBaseWeightStore(0.0);
        setMinStore(0.0);
        setMinWeightStore(0.0);
        // FALSE is not declared in this class; it resolves through the supertype chain starting at
        // Base.
        setIsAlert(FALSE);
        setIsWeightAlert(FALSE);
    }
}
