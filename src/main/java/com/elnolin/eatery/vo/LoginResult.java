package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.security.bo.User;

import java.io.Serializable;

/**
 * 登录结果: on success the user who logged in, on failure the reason.
 */
public class LoginResult implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	/** 是否成功 */
	private boolean sussess;

	/** 失败原因 */
	private String message;

	/** 登录的用户 */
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
