/*
 * Passes a shop code, username and email, bound through the setters, to the system service's
 * account update for a forgotten password.
 */
package com.elnolin.manager.web.actions.admin;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.service.ISystemService;

public class ForgetPasswordAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	private ISystemService systemService;
	private String shopcode;
	private String username;
	private String email;
	
	public void setSystemService(ISystemService systemService) {
		this.systemService = systemService;
	}

	@Override
	public String execute() {

		// Fields that were never set reach the service as null; SUCCESS is returned whenever the
		// call completes without throwing.
		systemService.updateUserAccount(shopcode, username, email);
		return SUCCESS;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
