/*
 * Plain data holder extending BaseDiff that pairs a moduleId string with an expire Date; accessors
 * store and return values with no checks.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

public class EntityModule extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private Date expire;

    private String moduleId;

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this object's expiry
     * too.
     */
    public Date getExpire() {
        return expire;
    }

    public void setExpire(Date expire) {
        this.expire = expire;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
