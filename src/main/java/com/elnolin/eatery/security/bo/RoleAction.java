/*
 * Ties a roleId to an actionId within a systemTypeId, all three held as plain strings; nothing
 * here checks that they refer to existing objects or that a pair is not repeated.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class RoleAction extends Base {

    private static final long serialVersionUID = 1L;

    private String actionId;

    private String roleId;

    private String systemTypeId;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(String systemTypeId) {
        this.systemTypeId = systemTypeId;
    }
}
