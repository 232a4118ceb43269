package com.elnolin.eatery.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result of a cloud login: the entity of the shop.
 */
public class CloudLoginResult implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    private String entityId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
