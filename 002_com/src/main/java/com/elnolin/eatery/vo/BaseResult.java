package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Outcome of a handheld (IPdaService) operation; IPdaService has no implementation yet and
 * nothing in the code reads its properties.
 */
public class BaseResult implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
