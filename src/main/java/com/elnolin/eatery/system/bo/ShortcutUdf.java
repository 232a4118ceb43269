/*
 * Plain bean carrying four string values (a group id, a key name, a shortcut id and a key value)
 * on top of whatever Base holds, read and written only through its getters and setters.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class ShortcutUdf extends Base {

    /**
     * Explicit serialization version, so the id stays the same when members are edited instead of
     * being recomputed by the compiler.
     */
    private static final long serialVersionUID = 1L;

    private String groupId;

    private String keyName;

    private String shortcutId;

    private String keyValue;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getShortcutId() {
        return shortcutId;
    }

    public void setShortcutId(String shortcutId) {
        this.shortcutId = shortcutId;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
