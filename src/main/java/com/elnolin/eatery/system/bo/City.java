package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class City extends Base {

    private static final long serialVersionUID = 1L;

    private String provinceId;

    /** shown in the address pick lists (ContryAreaAction) */
    private String name;

    private Integer sortCode;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    /**
     * Seconds this object may stay in the cache (ICacheClient.set): reference data, kept a day.
     */
    public int getCacheExpireTime() {
        return 24 * 60 * 60;
    }
}
