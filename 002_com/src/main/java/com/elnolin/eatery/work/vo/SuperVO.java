package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A super user without a ukey (SelfTestService.getSuperWithoutUKey); nothing in the code reads its
 * properties.
 */
public class SuperVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
