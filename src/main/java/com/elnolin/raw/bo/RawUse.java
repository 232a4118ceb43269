/*
 * Groups the consumption of one raw material (rawId, name, quantity) with the RawUseMenu rows that
 * apply it. The list is held by reference, so changes the caller makes to the passed list appear
 * here.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

import java.util.List;

public class RawUse extends Base {

    private static final long serialVersionUID = 1L;

    private String name;

    private Double quantity;

    private String rawId;

    /**
     * May be null until set; setRawUseMenus stores the caller's list without copying it.
     */
    private List<RawUseMenu> rawUseMenus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public List<RawUseMenu> getRawUseMenus() {
        return rawUseMenus;
    }

    public void setRawUseMenus(List<RawUseMenu> rawUseMenus) {
        this.rawUseMenus = rawUseMenus;
    }
}
