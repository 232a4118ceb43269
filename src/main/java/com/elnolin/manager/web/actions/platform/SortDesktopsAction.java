/*
 * Saves the desktop order for the signed-in user: execute hands the id list bound through setIds,
 * together with the current user id, to IDesktopService.saveDesktopActions.
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.manager.platform.service.IDesktopService;

import java.util.List;

public class SortDesktopsAction extends ActionSupport {

    private static final long serialVersionUID = 1L;

    private List<String> ids;

    private IDesktopService desktopService;

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setDesktopService(IDesktopService desktopService) {
        this.desktopService = desktopService;
    }

    @Override
    public String execute() {
        // The user id comes from Platform rather than from request parameters.
        String userId = Platform.getCurrentUser();
        desktopService.saveDesktopActions(userId, ids);
        return "success";
    }

}
