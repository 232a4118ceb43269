/*
 * Holds a userId and a roleId as strings; since each is set separately, a half-filled object with
 * one id null is possible and goes unchecked here.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.BaseDiff;

public class UserRole extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String roleId;

    private String userId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
