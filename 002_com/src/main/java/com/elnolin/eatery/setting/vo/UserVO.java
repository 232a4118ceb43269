package com.elnolin.eatery.setting.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A user in a choice list; ischeck marks the users already chosen.
 */
public class UserVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private boolean ischeck;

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
}
