package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class Town extends Base {

    private static final long serialVersionUID = 1L;

    private String cityId;

    private Integer sortCode;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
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
