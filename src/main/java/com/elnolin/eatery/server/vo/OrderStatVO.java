package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Result row of the iBatis statement AreaService.getOrderStatByAreaId; nothing in the code reads
 * its properties, it is passed through to the front end.
 */
public class OrderStatVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
