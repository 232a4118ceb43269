/*
 * One shortcut entry: a key name and value, an skeyName, a group id and a shortcutUdfId, all plain
 * strings with accessors only.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class Shortcut extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * groupId and shortcutUdfId are id strings only; the records they name are not loaded by this
     * class.
     */
    private String groupId;

    /**
     * keyName, keyValue and skeyName are free text; no format or uniqueness is checked here.
     */
    private String keyName;

    private String keyValue;

    private String shortcutUdfId;

    private String skeyName;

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

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getShortcutUdfId() {
        return shortcutUdfId;
    }

    public void setShortcutUdfId(String shortcutUdfId) {
        this.shortcutUdfId = shortcutUdfId;
    }

    public String getSkeyName() {
        return skeyName;
    }

    public void setSkeyName(String skeyName) {
        this.skeyName = skeyName;
    }
}
