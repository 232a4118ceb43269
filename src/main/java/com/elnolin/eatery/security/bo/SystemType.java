package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class SystemType extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * Back office of one shop.
     */
    public static final Short SYSTEM_TYPE_REST = Short.valueOf((short) 1);

    /**
     * Shop server / cash register.
     */
    public static final Short SYSTEM_TYPE_CASH = Short.valueOf((short) 2);

    /**
     * Back office of a brand with several shops.
     */
    public static final Short SYSTEM_TYPE_BRAND = Short.valueOf((short) 3);

    /**
     * Member card system.
     */
    public static final Short SYSTEM_TYPE_MEMBER = Short.valueOf((short) 4);

    /**
     * Pad cash register.
     */
    public static final Short SYSTEM_TYPE_IPAD = Short.valueOf((short) 5);

    private String entityTypeId;

    private Short type;

    public String getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(String entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    /**
     * Seconds this object may stay in the cache (ICacheClient.set): reference data, kept a day.
     */
    public int getCacheExpireTime() {
        return 24 * 60 * 60;
    }
}
