/*
 * Struts action that logs a user in for the shop through systemService with the submitted username
 * and password, and exposes the resulting User.
 */
package com.elnolin.eatery.web.actions;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.ISystemService;

/**
 * 
 * @description UserLoginAction 用户登录
 * 
 */
public class UserLoginAction extends ActionSupport {
    private static final long serialVersionUID = -94433451217669869L;
    private ISystemService    systemService;
    private String            username;
    private String            psw;
    private User              user;
    
    public void setUsername(String username) {
        this.username = username;
    }
    
    public void setPsw(String psw) {
        this.psw = psw;
    }
    
    /**
     * @return the user
     */
    public User getUser() {
        return user;
    }
    
    /**
     * @param systemService
     *            the systemService to set
     */
    public void setSystemService(ISystemService systemService) {
        this.systemService = systemService;
    }
    
    public String login() {
        
        // Passes null as the first argument to loginByShop and reads user straight from the
        // returned object. Nothing here catches exceptions, so any thrown by the service propagate
        // out of login.
        user = systemService.loginByShop(null, username, psw).getUser();
        return SUCCESS;
    }
}
