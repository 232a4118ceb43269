/*
 * Resets one user's password: the request sets userId and newPassword, then execute forwards both
 * to the system service and returns "success".
 */
package com.elnolin.manager.web.actions.android;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.service.ISystemService;

import org.springframework.beans.factory.annotation.Autowired;

public class EditPassAction extends ActionSupport {
    private static final long serialVersionUID = -5461875098614662676L;
    @Autowired(required = true)
    private ISystemService systemService;
    private String userId;
    private String newPassword;

    /**
     * @param newPassword 要设置的 newPassword
     */
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    @Override
    public String execute() {
        // Neither value is checked here, so null or empty input reaches resetUserPassword
        // unchanged.
        systemService.resetUserPassword(userId, newPassword);
        return "success";
    }

    /**
     * @param userId 要设置的 userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }


}
