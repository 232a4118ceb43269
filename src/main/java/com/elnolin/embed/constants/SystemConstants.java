/*
 * Holds shared constants: the multi-menu ordering type and the default rate, where 100 means no
 * discount.
 */
package com.elnolin.embed.constants;

/**
 * 系统常量
 */
public class SystemConstants {

	private SystemConstants() {
	}

	/** 开单方式：多菜谱（须选择菜谱；单菜谱为 1） */
	public static final Short BOOK_TYPE_MULTI = 2;

	/** 默认折扣率（不打折） */
	public static final Double DEFAULT_AGIO_RATE = 100d;
}
