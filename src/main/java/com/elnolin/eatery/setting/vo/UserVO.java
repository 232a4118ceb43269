package com.elnolin.eatery.setting.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A user in a choice list (its login name and name); ischeck marks the users already chosen.
 */
public class UserVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private boolean ischeck;
	private String username;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
