/*
 * Links a raw-material use to either a menu or a menu kind, through menuOrKindId, in one
 * warehouse. The type field tells which of the two the id means. rawUseId points back to the
 * owning RawUse, and rawId repeats that use's material so a row can be read without its parent.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class RawUseMenu extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * MenuOrKindId is a menu kind.
     */
    public static final Short TYPE_KIND = Short.valueOf((short) 0);

    /**
     * MenuOrKindId is a menu.
     */
    public static final Short TYPE_MENU = Short.valueOf((short) 1);

    private String makeId;

    /**
     * Reading this id needs type: TYPE_KIND (0) means a kind id and TYPE_MENU (1) means a menu id.
     * setType does not check the value, and null matches neither constant.
     */
    private String menuOrKindId;

    private String rawId;

    private String rawUseId;

    private Short type;

    private String warehouseId;

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getMenuOrKindId() {
        return menuOrKindId;
    }

    public void setMenuOrKindId(String menuOrKindId) {
        this.menuOrKindId = menuOrKindId;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getRawUseId() {
        return rawUseId;
    }

    public void setRawUseId(String rawUseId) {
        this.rawUseId = rawUseId;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
