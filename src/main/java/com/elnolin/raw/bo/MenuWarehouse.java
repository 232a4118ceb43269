/*
 * Bean assigning a warehouse, with a ratio, to either a menu or a menu kind. type tells which one
 * menuOrKindId names, using the TYPE_MENU and TYPE_KIND constants.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class MenuWarehouse extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * MenuOrKindId is a menu kind.
     */
    public static final Short TYPE_KIND = Short.valueOf((short) 0);

    /**
     * MenuOrKindId is a menu.
     */
    public static final Short TYPE_MENU = Short.valueOf((short) 1);

    private String menuOrKindId;

    /**
     * Double stored as given, with no range check.
     */
    private Double ratio;

    /**
     * Holds TYPE_KIND (0) or TYPE_MENU (1). Compare with equals, since a value set from outside
     * need not be the same boxed object.
     */
    private Short type;

    private String warehouseId;

    private String warehouseName;

    public String getMenuOrKindId() {
        return menuOrKindId;
    }

    public void setMenuOrKindId(String menuOrKindId) {
        this.menuOrKindId = menuOrKindId;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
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

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
