/*
 * Tests whether a string is exactly "0"; null or "00" gives false.
 */
package com.elnolin.eatery.constants;

public class ConstantsUtils {

	/**
	 * 判断数字是否为0，注：是0返回true
	 */
	public static boolean isZero(String value) {
		return "0".equals(value);
	}
}
