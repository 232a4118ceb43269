package com.elnolin.manager.web.actions.admin;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

public class LogoutAction extends ActionSupport {
	private static final long serialVersionUID = -8731193297237415278L;

	@Override
	public String execute() {
		ActionContext.getContext().getSession().remove("CURRENT_USER_ID");
		ActionContext.getContext().getSession().remove("CURRENT_ENTITY");
		ActionContext.getContext().getSession()
				.remove("CURRENT_UUID_ENTITY");
		ActionContext.getContext().getSession()
				.remove("CURRENT_SHOP_CUSTOMER_KIND");
		ActionContext.getContext().getSession().remove("CURRENT_LANGUAGE");
		return SUCCESS;
	}
	
}
