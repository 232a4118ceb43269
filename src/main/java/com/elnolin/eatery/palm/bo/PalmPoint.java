/*
 * A BaseDiff bean that holds a pointId and a palmId together with an opUserId. All three are plain
 * Strings that are null until set, and nothing here checks them against each other.
 */
package com.elnolin.eatery.palm.bo;

import com.elnolin.bo.BaseDiff;

public class PalmPoint extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String pointId;
	private String opUserId;
	private String palmId;

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getPalmId() {
		return palmId;
	}

	public void setPalmId(String palmId) {
		this.palmId = palmId;
	}
}
