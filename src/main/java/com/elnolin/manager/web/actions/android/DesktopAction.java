/*
 * Struts action that loads the desktop action list for the user returned by
 * Platform.getCurrentUser and exposes it through getActions for the result to render.
 */
package com.elnolin.manager.web.actions.android;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.manager.platform.service.IDesktopService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class DesktopAction extends ActionSupport {
    private static final long serialVersionUID = -7874523946969857881L;
    @Autowired(required = true)
    private IDesktopService desktopService;
    private List<Action> actions;

    /**
     * actions stays null until execute runs, so calling getActions earlier returns null.
     */
    @Override
    public String execute() {
        String currentUser = Platform.getCurrentUser();
        this.actions = this.desktopService.getDesktopActions(currentUser);
        return SUCCESS;
    }

    public List<Action> getActions() {
        return actions;
    }
}
