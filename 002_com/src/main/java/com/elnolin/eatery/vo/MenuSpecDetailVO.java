package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Result row of the iBatis statement QueryService.getSpecDetailByMenu (菜品规格); nothing in
 * the code reads its properties, it is passed through to the front ends.
 */
public class MenuSpecDetailVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
