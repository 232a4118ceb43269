package com.elnolin.zm.secretary.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A boss registered with the secretary service; userStatus tells whether the local user exists
 * and is valid.
 */
public class BossStatus implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private boolean userStatus;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isUserStatus() {
		return userStatus;
	}

	public void setUserStatus(boolean userStatus) {
		this.userStatus = userStatus;
	}
}
