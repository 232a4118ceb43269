/*
 * Holds an action code and a code string on top of the BaseDiff fields, with no logic of its own.
 */
package com.elnolin.kitchen.bo;

import com.elnolin.bo.BaseDiff;

public class KitchenPalm extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Short action;
	private String code;

	public Short getAction() {
		return action;
	}

	public void setAction(Short action) {
		this.action = action;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
