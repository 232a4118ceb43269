/*
 * Adds the status codes 1 and 2 to BaseGuestQueue and declares no other fields or methods.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.eatery.work.bo.base.BaseGuestQueue;

/**
 * 排队取号记录。
 */
public class GuestQueue extends BaseGuestQueue {

	private static final long serialVersionUID = 1L;

	/** 排队中 */
	public static final Short STATUS_COMMON = Short.valueOf((short) 1);
	/** 已入座 */
	public static final Short STATUS_ORDER = Short.valueOf((short) 2);
}
