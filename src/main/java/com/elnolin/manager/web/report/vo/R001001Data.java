/*
 * Carries four lists that together make up one report's data, each one set and read through its
 * own accessor pair.
 */
package com.elnolin.manager.web.report.vo;

import com.elnolin.eatery.report.bo.R001001KindMenu;
import com.elnolin.eatery.report.bo.R001001KindPay;
import com.elnolin.eatery.report.bo.R001001OtherFee;
import com.elnolin.eatery.report.bo.R001001WareHouse;

import java.util.List;

public class R001001Data {
    /**
     * Each list is null until its setter runs. The setters store the given reference itself, so
     * later changes to that list show through here.
     */
    private List<R001001KindMenu> kindMenus;
    private List<R001001WareHouse> warehouses;
    private List<R001001KindPay> kindPays;
    private List<R001001OtherFee> otherFees;


    /**
     * Accessor names such as getKindmenus and getWareHouses differ in case from the fields, so
     * bean introspection sees the properties kindmenus, wareHouses, kindpays and otherfees.
     */
    public List<R001001KindMenu> getKindmenus() {
        return kindMenus;
    }

    public void setKindmenus(List<R001001KindMenu> kindMenus) {
        this.kindMenus = kindMenus;
    }

    public List<R001001WareHouse> getWareHouses() {
        return warehouses;
    }

    public void setWareHouses(List<R001001WareHouse> warehouses) {
        this.warehouses = warehouses;
    }

    public List<R001001KindPay> getKindpays() {
        return kindPays;
    }

    public void setKindpays(List<R001001KindPay> kindPays) {
        this.kindPays = kindPays;
    }

    public List<R001001OtherFee> getOtherfees() {
        return otherFees;
    }

    public void setOtherfees(List<R001001OtherFee> otherFees) {
        this.otherFees = otherFees;
    }
}
