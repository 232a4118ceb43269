package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * A setting of the shop as the handheld loads it (IPdaService.getPdaCustomerVOs): its code and the
 * shop's value.
 */
public class PdaCustomerVO implements IKeepClassMember, Serializable {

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
