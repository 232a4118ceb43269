/*
 * Struts action whose cancel entry point asks the shop service to refresh the shop and reports
 * SUCCESS; any exception from the service propagates to the framework.
 */
package com.elnolin.manager.web.actions.android;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.platform.service.IShopService;

import org.springframework.beans.factory.annotation.Autowired;

public class CancelShopBindAction extends ActionSupport {
    private static final long serialVersionUID = -1167344617566368123L;
    @Autowired(required = true)
    private IShopService shopService;

    public String cancel() {
        shopService.refreshShop();
        return SUCCESS;
    }
}
