/*
 * Stores one setting as text in value, tied by configItemId to the item it sets, and names the
 * column VAL for that text; it extends BaseDiff, while ConfigItem extends Base.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class Config extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * Column of property value (the column is not named VALUE).
     */
    public static final String VALUE = "VAL";

    private String configItemId;

    private String value;

    public String getConfigItemId() {
        return configItemId;
    }

    public void setConfigItemId(String configItemId) {
        this.configItemId = configItemId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
