package com.elnolin.embed.vo;

/**
 * The service bill of the cash register; the same values as the shop server's.
 */
public class ServiceBillVO extends com.elnolin.eatery.vo.ServiceBillVO {

	private static final long serialVersionUID = 1L;
}
