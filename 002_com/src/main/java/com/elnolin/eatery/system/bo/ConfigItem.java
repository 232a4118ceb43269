package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;
import java.util.List;

public class ConfigItem extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * one menu book for the whole entity
     */
    public static final Short BOOK_TYPE_SINGLE = Short.valueOf((short) 1);

    /**
     * several menu books
     */
    public static final Short BOOK_TYPE_MULTI = Short.valueOf((short) 2);

    private String defaultValue;

    private List<ConfigItemOption> configItemOptions;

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

    /**
     * Seconds this object may stay in the cache (ICacheClient.set): reference data, kept a day.
     */
    public int getCacheExpireTime() {
        return 24 * 60 * 60;
    }
}
