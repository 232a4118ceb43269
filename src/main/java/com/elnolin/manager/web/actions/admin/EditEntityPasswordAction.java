/*
 * Changes a shop password: the framework fills the old and new passwords through the setters, then
 * execute passes them to changeShopPwd along with the shop code returned by the same service.
 */
package com.elnolin.manager.web.actions.admin;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.manager.productcenter.service.IManagerOperateService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 修改实体密码。
 */
public class EditEntityPasswordAction extends ActionSupport {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Spring injects this service, and execute needs it to be set.
	 */
	@Autowired
	private IManagerOperateService managerOperateService;

	private String	            oldPassword;

	private String	            newPassword;

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	/*
	 * (non-Javadoc)
	 * @see com.opensymphony.xwork2.ActionSupport#execute()
	 */
	@Override
	public String execute() {
		String entityId = Platform.getEntityId();
		managerOperateService.changeShopPwd(managerOperateService.getShopCode(), this.oldPassword, this.newPassword);
		// SUCCESS is reached only if changeShopPwd returns without throwing.
		return SUCCESS;
	}
}
