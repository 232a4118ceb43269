/*
 * Bean linking an area, by id and name, to a warehouse id; the rest of its fields are inherited
 * from Base.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class AreaWarehouse extends Base {

    private static final long serialVersionUID = 1L;

    private String areaId;

    private String areaName;

    /**
     * Id of the warehouse the area is paired with, stored as a plain String with no check.
     */
    private String warehouseId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
