/*
 * A BaseDiff bean holding a code, a hardId and an opUserId, each a plain String that stays null
 * until its setter is called.
 */
package com.elnolin.eatery.palm.bo;

import com.elnolin.bo.BaseDiff;

public class Palm extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String code;
	private String hardId;
	private String opUserId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getHardId() {
		return hardId;
	}

	public void setHardId(String hardId) {
		this.hardId = hardId;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}
}
