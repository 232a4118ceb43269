/*
 * Holds two string ids, extraActionId and systemTypeId, set and read without checks; ExtraAction
 * keeps a list of these objects.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class ExtraActionOption extends Base {

    private static final long serialVersionUID = 1L;

    private String extraActionId;

    private String systemTypeId;

    public String getExtraActionId() {
        return extraActionId;
    }

    public void setExtraActionId(String extraActionId) {
        this.extraActionId = extraActionId;
    }

    public String getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(String systemTypeId) {
        this.systemTypeId = systemTypeId;
    }
}
