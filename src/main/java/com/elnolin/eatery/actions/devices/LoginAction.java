/*
 * Logs a device user into a shop as a Struts2 action. The framework fills shopcode, username and
 * password through the setters, and execute passes them to ISystemService.loginByShop. On success
 * the returned user is stored in the session under User's class name and becomes the model. On
 * failure, or when the result is null, the whole session is cleared and the service's message, if
 * there is one, is added as an action error. In every case execute returns SUCCESS and reports the
 * outcome through setSuccess.
 */
package com.elnolin.eatery.actions.devices;

import com.opensymphony.xwork2.ActionContext;
import com.elnolin.eatery.actions.AbstractSessionSupport;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.vo.LoginResult;

import org.springframework.beans.factory.annotation.Autowired;

public class LoginAction extends AbstractSessionSupport<User> {

	private static final long serialVersionUID = -1113918735989376202L;
	private String username;
	private String password;

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	@Autowired
	private ISystemService systemService;

	public String execute() {
		LoginResult result = systemService.loginByShop(shopcode, username, password);
		if (result != null && result.isSussess()) {
			user2 = result.getUser();
			ActionContext.getContext().getSession().put(User.class.getName(), user2);
		} else {
			ActionContext.getContext().getSession().clear();
			if (result != null) {
				addActionError(result.getMessage());
			}
		}
		setSuccess(result == null ? false : result.isSussess());
		return SUCCESS;
	}

	/**
	 * @return the shopcode
	 */
	public String getShopcode() {
		return shopcode;
	}

	/**
	 * @param shopcode
	 *            the shopcode to set
	 */
	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	private User user2;

	private String shopcode;

	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.ModelDriven#getModel()
	 */
	@Override
	public User getModel() {
		// Returns null until execute succeeds on this action instance.
		return user2;
	}

}
