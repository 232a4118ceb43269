/*
 * Signs the user out by removing the session keys that LoginAction.initSession sets. It also
 * deletes the cache entry under the encrypted "JSESSIONID_<sessionId>" key, so SessionAction can
 * no longer restore this session.
 */
package com.elnolin.manager.web.actions.admin;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.core.ICacheClient;
import com.elnolin.eatery.utils.DESedeUtils;

import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.annotation.Autowired;

public class LogoutAction extends ActionSupport {
	private static final long serialVersionUID = -8731193297237415278L;
	@Autowired
	private ICacheClient cacheClient;

	@Override
	public String execute() {
		ActionContext.getContext().getSession().remove("CURRENT_USER_ID");
		ActionContext.getContext().getSession().remove("CURRENT_ENTITY");
		ActionContext.getContext().getSession()
				.remove("CURRENT_UUID_ENTITY");
		ActionContext.getContext().getSession()
				.remove("CURRENT_SHOP_CUSTOMER_KIND");
		ActionContext.getContext().getSession().remove("CURRENT_LANGUAGE");
		// The key format and the final argument 2 must match those used in LoginAction, or the
		// entry would not be found.
		cacheClient.delete(DESedeUtils.encrypt(String.format("JSESSIONID_%s",
				ServletActionContext.getRequest().getSession().getId())), 2);
		return SUCCESS;
	}
	
}
