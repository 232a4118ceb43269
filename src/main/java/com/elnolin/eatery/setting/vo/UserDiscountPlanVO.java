/*
 * Holds one row of four nullable fields, id, lastVer, userId and userName, with plain getters and
 * setters and no logic of its own.
 */
package com.elnolin.eatery.setting.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A user bound to a discount plan (DiscountPlanService.getUserDiscountPlanVOs).
 */
public class UserDiscountPlanVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * An Integer that is null until set; compare values with equals, not ==, because both sides
	 * are objects.
	 */
	private Integer lastVer;
	private String userId;
	private String userName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getLastVer() {
		return lastVer;
	}

	public void setLastVer(Integer lastVer) {
		this.lastVer = lastVer;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
