package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * A user's extra value as ISystemLoadService.getUserExtraValues hands it to the front end;
 * nothing in the code reads its properties.
 */
public class UserExtraValue implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
