/*
 * Bean linking a menu raw record, by menuRawId, to an area and a warehouse id, plus Base's fields.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class MenuRawArea extends Base {

    private static final long serialVersionUID = 1L;

    private String areaId;

    /**
     * Plain String id; the class does not check that it refers to an existing record.
     */
    private String menuRawId;

    private String warehouseId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getMenuRawId() {
        return menuRawId;
    }

    public void setMenuRawId(String menuRawId) {
        this.menuRawId = menuRawId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
