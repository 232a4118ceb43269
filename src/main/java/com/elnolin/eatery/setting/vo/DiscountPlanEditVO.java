package com.elnolin.eatery.setting.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Form flags of a discount plan edit: "1" when the plan is limited to dish kinds, "1" when it is
 * limited to users.
 */
public class DiscountPlanEditVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String isKind;
	private String isUser;

	public String getIsKind() {
		return isKind;
	}

	public void setIsKind(String isKind) {
		this.isKind = isKind;
	}

	public String getIsUser() {
		return isUser;
	}

	public void setIsUser(String isUser) {
		this.isUser = isUser;
	}
}
