/*
 * Describes one setting: its code, a default text value, a system type id and the list of allowed
 * options, with two menu-book type codes and a cache lifetime for the whole object.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

import java.util.List;

public class ConfigItem extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * One menu book for the whole entity.
     */
    public static final Short BOOK_TYPE_SINGLE = Short.valueOf((short) 1);

    /**
     * Several menu books.
     */
    public static final Short BOOK_TYPE_MULTI = Short.valueOf((short) 2);

    private String defaultValue;

    /**
     * Null until set; the getter hands back the stored list itself, so changes made through it
     * change this item.
     */
    private List<ConfigItemOption> configItemOptions;

    /**
     * No uniqueness check is made here.
     */
    private String code;

    private String systemTypeId;

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<ConfigItemOption> getConfigItemOptions() {
        return configItemOptions;
    }

    public void setConfigItemOptions(List<ConfigItemOption> configItemOptions) {
        this.configItemOptions = configItemOptions;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(String systemTypeId) {
        this.systemTypeId = systemTypeId;
    }

    /**
     * Seconds this object may stay in the cache (ICacheClient.set): reference data, kept a day.
     */
    public int getCacheExpireTime() {
        // 24 × 60 × 60 = 86,400 seconds, worked out in int arithmetic.
        return 24 * 60 * 60;
    }
}
