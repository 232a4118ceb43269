package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Result row of the iBatis statement SystemLoad.getConfigValues: a system parameter's code
 * and the shop's value, passed through to the front end.
 */
public class ConfigValue implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
