package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Result row of the iBatis statement QueryService.queryReserverOrders (预订列表); nothing in the
 * code reads its properties, it is passed through to the page.
 */
public class ReserveOrderView implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
