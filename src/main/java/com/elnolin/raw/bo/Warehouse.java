/*
 * Describes a warehouse: its name, its parent id, its default, point and all-area flags, and the
 * areas, kinds and menus attached to it. Each of those three groups is held as a pair of strings,
 * ids and names, whose format is not set here. TYPE_KITCHEN is compared against isPoint, while
 * TYPE_ALL (-1) is only a listing filter value that no field needs to hold. The setters keep no
 * pair in step, so a caller that edits an id list must update its name list too.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.BaseDiff;

public class Warehouse extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * IsPoint of a kitchen (point) warehouse.
     */
    public static final Short TYPE_KITCHEN = Short.valueOf((short) 1);

    /**
     * Listing filter: every warehouse.
     */
    public static final Short TYPE_ALL = Short.valueOf((short) -1);

    /**
     * Flag stored next to areaIds and areaNames; setIsAllArea does not clear or fill those
     * strings.
     */
    private Short isAllArea;

    private Short isDefault;

    private Short isPoint;

    private String name;

    private String parentId;

    /**
     * areaIds and areaNames, kindIds and kinds, and menuIds and menus are parallel strings; the
     * code does not check that they line up or that they use the same separator.
     */
    private String areaIds;

    private String areaNames;

    private Short isCheck;

    /**
     * Boxed Integer, unlike the boxed Short flags above, so comparing it with one of those
     * constants through equals is always false.
     */
    private Integer isSelected;

    private String kindIds;

    private String kinds;

    private String menuIds;

    private String menus;

    private Integer sortCode;

    public Short getIsAllArea() {
        return isAllArea;
    }

    public void setIsAllArea(Short isAllArea) {
        this.isAllArea = isAllArea;
    }

    public Short getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Short isDefault) {
        this.isDefault = isDefault;
    }

    public Short getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(Short isPoint) {
        this.isPoint = isPoint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAreaIds() {
        return areaIds;
    }

    public void setAreaIds(String areaIds) {
        this.areaIds = areaIds;
    }

    public String getAreaNames() {
        return areaNames;
    }

    public void setAreaNames(String areaNames) {
        this.areaNames = areaNames;
    }

    public Short getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(Short isCheck) {
        this.isCheck = isCheck;
    }

    public Integer getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    public String getKindIds() {
        return kindIds;
    }

    public void setKindIds(String kindIds) {
        this.kindIds = kindIds;
    }

    public String getKinds() {
        return kinds;
    }

    public void setKinds(String kinds) {
        this.kinds = kinds;
    }

    public String getMenuIds() {
        return menuIds;
    }

    public void setMenuIds(String menuIds) {
        this.menuIds = menuIds;
    }

    public String getMenus() {
        return menus;
    }

    public void setMenus(String menus) {
        this.menus = menus;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }
}
