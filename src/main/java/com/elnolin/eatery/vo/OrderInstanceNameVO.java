package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * An order of a seat with the names of its dishes (GetSeatOrdersInstanceResultMessage); nothing in
 * the code reads its properties.
 */
public class OrderInstanceNameVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
