package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class Contry extends Base {

    private static final long serialVersionUID = 1L;

    private String ename;

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    /**
     * Seconds this object may stay in the cache (ICacheClient.set): reference data, kept a day.
     */
    public int getCacheExpireTime() {
        return 24 * 60 * 60;
    }
}
