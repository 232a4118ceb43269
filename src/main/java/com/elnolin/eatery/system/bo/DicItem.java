/*
 * Keeps one entry under a parent dictionary record as a name and a text value, with dicId as the
 * parent id, an ordering number and a system type id; unlike Dic and DicSysItem it has no
 * getCacheExpireTime.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class DicItem extends Base {

    private static final long serialVersionUID = 1L;

    private String name;

    private String orign_Id;

    private String val;

    private String dicId;

    /**
     * Boxed Integer, so it is null until set and must be checked before sorting by it.
     */
    private Integer sortCode;

    private String systemTypeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrign_Id() {
        return orign_Id;
    }

    public void setOrign_Id(String orign_Id) {
        this.orign_Id = orign_Id;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getDicId() {
        return dicId;
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    public String getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(String systemTypeId) {
        this.systemTypeId = systemTypeId;
    }
}
