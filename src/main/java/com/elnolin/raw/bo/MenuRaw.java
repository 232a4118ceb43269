/*
 * Bean for one raw material used by a menu. It links a menu id and a make id to a raw id and a
 * warehouse id, with the names of the make, raw and warehouse kept beside their ids. It also holds
 * quantity, weightQuantity, account, weightAccount and a scale.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class MenuRaw extends Base {

    private static final long serialVersionUID = 1L;

    private String makeId;

    private String menuId;

    private Double quantity;

    private String rawId;

    /**
     * Names are stored apart from their ids, so setting an id does not update the matching name.
     */
    private String rawName;

    /**
     * scale is a Double stored as given; this class does no arithmetic between it and the
     * quantities.
     */
    private Double scale;

    private String warehouseId;

    private String warehouseName;

    /**
     * A second quantity beside quantity; each is set on its own.
     */
    private Double weightQuantity;

    /**
     * Held as a String, not a number.
     */
    private String account;

    private String weightAccount;

    private String makeName;

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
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

    public String getRawName() {
        return rawName;
    }

    public void setRawName(String rawName) {
        this.rawName = rawName;
    }

    public Double getScale() {
        return scale;
    }

    public void setScale(Double scale) {
        this.scale = scale;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public Double getWeightQuantity() {
        return weightQuantity;
    }

    public void setWeightQuantity(Double weightQuantity) {
        this.weightQuantity = weightQuantity;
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

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }
}
