package com.elnolin.eatery.reserve.bo;

/**
 * Result row of the iBatis statement ReserveOrderService.findReserveOrder: a reserved seat of a
 * valid reservation (the columns of RESERVEORDER).
 */
public class ReserveOrderList extends ReserveOrder {

	private static final long serialVersionUID = 1L;
}
