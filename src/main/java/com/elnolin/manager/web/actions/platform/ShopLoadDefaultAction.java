/*
 * Triggers the default data load for one card: execute passes the bound cardNo and the current
 * system type id to IShopLoadDefaultDataService and returns "success".
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.manager.platform.service.IShopLoadDefaultDataService;

import org.springframework.beans.factory.annotation.Autowired;

public class ShopLoadDefaultAction extends ActionSupport {

    private static final long serialVersionUID = -2982825434920692928L;
    @Autowired(required = true)
    private IShopLoadDefaultDataService shopLoadDefaultDataService;
    /**
     * Bound from the request through setCardNo and passed on as is.
     */
    private String cardNo;

    @Override
    public String execute() {
        shopLoadDefaultDataService.loadDefaultData(this.cardNo, Platform.getSystemTypeId());
        return "success";

    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
