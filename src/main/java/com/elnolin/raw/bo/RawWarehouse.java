/*
 * Holds the stock state of one raw material in one warehouse, keyed by rawId and warehouseId. It
 * records the time and the count-unit and weight-unit quantities of the last stock figure, plus an
 * ideal quantity. rawName and warehouseName are stored copies, not looked up from the ids.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class RawWarehouse extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * lastStoreDate, lastStoreNum and lastStoreWeightNum are set separately; a caller that records
     * a new figure should set all three together.
     */
    private Long lastStoreDate;

    private Double lastStoreNum;

    private Double lastStoreWeightNum;

    private String rawName;

    private String warehouseName;

    /**
     * Only a count-unit ideal figure exists here; there is no weight-unit counterpart, unlike
     * RawPaperDetail.
     */
    private Double idealQuantity;

    private String rawId;

    private String warehouseId;

    public Long getLastStoreDate() {
        return lastStoreDate;
    }

    public void setLastStoreDate(Long lastStoreDate) {
        this.lastStoreDate = lastStoreDate;
    }

    public Double getLastStoreNum() {
        return lastStoreNum;
    }

    public void setLastStoreNum(Double lastStoreNum) {
        this.lastStoreNum = lastStoreNum;
    }

    public Double getLastStoreWeightNum() {
        return lastStoreWeightNum;
    }

    public void setLastStoreWeightNum(Double lastStoreWeightNum) {
        this.lastStoreWeightNum = lastStoreWeightNum;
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

    public Double getIdealQuantity() {
        return idealQuantity;
    }

    public void setIdealQuantity(Double idealQuantity) {
        this.idealQuantity = idealQuantity;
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
}
