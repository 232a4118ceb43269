package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * A user's extra value as ISystemLoadService.getUserExtraValues hands it to the front end: the value
 * (e.g. a discount limit) of one of the user's extra actions (UserExtraAction).
 */
public class UserExtraValue implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String actionId;

	private String val;

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
