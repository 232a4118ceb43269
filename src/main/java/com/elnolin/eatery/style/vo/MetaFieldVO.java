package com.elnolin.eatery.style.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A dish field that can get a custom style (MetaCustomStyleAction): name is a message key, val the
 * field name stored on MetaCustomStyle.
 */
public class MetaFieldVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String val;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
