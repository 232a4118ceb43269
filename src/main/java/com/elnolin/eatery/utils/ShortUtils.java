/*
 * Reads a nullable Short flag, treating a missing value as false.
 */
package com.elnolin.eatery.utils;

import com.elnolin.bo.Base;

/**
 * Short 标志位工具
 */
public class ShortUtils {

	private ShortUtils() {
	}

	/**
	 * null 当作否（Base.FALSE），其余原样返回。
	 */
	public static Short nullToFalse(Short value) {
		return value == null ? Base.FALSE : value;
	}
}
