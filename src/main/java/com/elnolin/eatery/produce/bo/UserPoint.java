/*
 * Bean on top of BaseDiff pairing a user id with a point id; neither is checked, so both stay null
 * until set.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class UserPoint extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String pointId;
	private String userId;

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
