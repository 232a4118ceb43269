package com.elnolin.embed.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.security.bo.User;

import java.io.Serializable;

/**
 * 登录结果：成功时带登录的用户，失败时带原因
 */
public class LoginResult implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private boolean sussess;

	private String message;

	private User user;

	public boolean isSussess() {
		return sussess;
	}

	public void setSussess(boolean sussess) {
		this.sussess = sussess;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
