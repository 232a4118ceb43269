/*
 * Carries one dictionary header: a code, name and memo, a system type id, Short codes for
 * dataType, isAttach and kind, an item name, an ordering number and a kindDicId link, plus a
 * one-day cache lifetime.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class Dic extends Base {

    private static final long serialVersionUID = 1L;

    private String code;

    private String memo;

    private String name;

    private String systemTypeId;

    /**
     * dataType, isAttach and kind are boxed Short with no constants defined in this class, so they
     * can be null and their allowed values are not checked here.
     */
    private Short dataType;

    private Short isAttach;

    private String itemName;

    private Short kind;

    private Integer sortCode;

    /**
     * An id string only; KindDic in this package holds a code and nothing else of its own.
     */
    private String kindDicId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(String systemTypeId) {
        this.systemTypeId = systemTypeId;
    }

    public Short getDataType() {
        return dataType;
    }

    public void setDataType(Short dataType) {
        this.dataType = dataType;
    }

    public Short getIsAttach() {
        return isAttach;
    }

    public void setIsAttach(Short isAttach) {
        this.isAttach = isAttach;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Short getKind() {
        return kind;
    }

    public void setKind(Short kind) {
        this.kind = kind;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    public String getKindDicId() {
        return kindDicId;
    }

    public void setKindDicId(String kindDicId) {
        this.kindDicId = kindDicId;
    }

    /**
     * Seconds this object may stay in the cache (ICacheClient.set): reference data, kept a day.
     */
    public int getCacheExpireTime() {
        // 24 × 60 × 60 = 86,400 seconds, the same as the other cached reference types here.
        return 24 * 60 * 60;
    }
}
