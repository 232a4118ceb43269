package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class KindDic extends Base {

    private static final long serialVersionUID = 1L;

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Seconds this object may stay in the cache (ICacheClient.set): reference data, kept a day.
     */
    public int getCacheExpireTime() {
        return 24 * 60 * 60;
    }
}
