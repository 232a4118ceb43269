/*
 * Extends ActionSupport, so subclasses inherit the SUCCESS result constant and Struts validation
 * support; neither string property is checked, so null or empty values pass through unchanged.
 */
package com.elnolin.manager.web.actions.android;

import com.opensymphony.xwork2.ActionSupport;

/**
 * 基础action，保存userId和entityId
 * 
 */
public class BaseMobileAction extends ActionSupport {

    private static final long serialVersionUID = 5566941630828383735L;
    private String userId;
    private String entityId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
