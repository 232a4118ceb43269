/*
 * Passes userId with the old and new passwords to systemService.updateUserInfo and returns
 * SUCCESS.
 */
package com.elnolin.manager.web.actions.ios;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.service.ISystemService;

import org.springframework.beans.factory.annotation.Autowired;

public class EditPassAction extends ActionSupport {

	private static final long serialVersionUID = -5461875098614662676L;

	@Autowired(required = true)
	private ISystemService systemService;

	private String userId;
	private String oldPassword;
	private String newPassword;

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	public String execute() {
		// The result is SUCCESS whenever updateUserInfo returns without throwing.
		this.systemService.updateUserInfo(this.userId, oldPassword, newPassword);
		return Action.SUCCESS;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
