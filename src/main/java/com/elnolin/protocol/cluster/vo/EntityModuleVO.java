/*
 * Plain serializable value that links an entity to one module, with an expiry date.
 */
package com.elnolin.protocol.cluster.vo;

import java.io.Serializable;
import java.util.Date;

import com.elnolin.core.IKeepClassMember;

/**
 * A module of an entity and its expiry, sent by the product center.
 */
public class EntityModuleVO implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String moduleId;
    private Date expire;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this value.
     */
    public Date getExpire() {
        return expire;
    }

    public void setExpire(Date expire) {
        this.expire = expire;
    }
}
