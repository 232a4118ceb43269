/*
 * Action whose cancel step asks the setter-injected shop service to refresh the shop, then returns
 * the literal success result.
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.platform.service.IShopService;

public class CancelShopBindAction extends ActionSupport {

	private static final long serialVersionUID = 7125217785491788513L;

	private IShopService shopService;
	
	/**
	 * 取消绑定
	 */
	public String cancel() {
		shopService.refreshShop();
		return "success";
	}

	public void setShopService(IShopService shopService) {
		this.shopService = shopService;
	}
}
