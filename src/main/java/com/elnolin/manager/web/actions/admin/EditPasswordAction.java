/*
 * Changes the logged-in user's password by handing the current username and the bound old and new
 * passwords to the system service.
 */
package com.elnolin.manager.web.actions.admin;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.manager.service.ISystemService;

public class EditPasswordAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	private ISystemService systemService;
	private String oldPassword;
	private String newPassword;

	public void setSystemService(ISystemService systemService) {
		this.systemService = systemService;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	public String execute() {

		// The account is taken from Platform.getCurrentUser rather than from request input, so
		// only the two passwords are bound.
		String username = Platform.getCurrentUser();
		systemService.updateUserInfo(username, oldPassword, newPassword);
		return SUCCESS;
	}
}
