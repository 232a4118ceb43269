/*
 * Pairs one user id with one area id as plain strings; nothing here checks either id or stops
 * duplicate pairs.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class UserArea extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String areaId;
	private String userId;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
