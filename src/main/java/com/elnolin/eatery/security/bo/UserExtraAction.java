/*
 * Holds a user's val for one extra action, keyed by userId and actionId; val is a free String, and
 * nothing here checks it against that action's options.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class UserExtraAction extends Base {

    private static final long serialVersionUID = 1L;

    private String val;

    private String actionId;

    private String userId;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
