/*
 * Static checks that throw BizException with the given message when a string is empty, an object
 * is null, or a signature does not match its value.
 */
package com.elnolin.eatery.utils;

import com.elnolin.eatery.exception.BizException;

/**
 * 业务断言：条件不成立时抛出带提示（文字或 MULTI_ 多语言键）的 BizException。
 */
public class Assert {

	private Assert() {
	}

	/**
	 * 字符串不能为空（null、空串或只有空白）。
	 */
	public static void isNotBlank(String value, String message) {
		if (StringUtil.isEmpty(value)) {
			throw new BizException(message);
		}
	}

	/**
	 * 对象不能为 null。
	 */
	public static void isNotNull(Object value, String message) {
		if (value == null) {
			throw new BizException(message);
		}
	}

	/**
	 * 签名必须是 value 的签名（见 {@link KeyUtils#generatorKey(String)}，不区分大小写）。
	 */
	public static void isRightSign(String sign, String value, String message) {
		// Nulls are rejected first, so generatorKey is never called with null and a null sign
		// never gets to equalsIgnoreCase.
		if (sign == null || value == null || !sign.equalsIgnoreCase(KeyUtils.generatorKey(value))) {
			throw new BizException(message);
		}
	}
}
