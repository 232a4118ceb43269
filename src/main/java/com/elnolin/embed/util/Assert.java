/*
 * Guard methods that return quietly when the check holds and otherwise throw BizValidateException
 * carrying the caller's message.
 */
package com.elnolin.embed.util;

import com.elnolin.embed.exception.BizValidateException;

/**
 * 参数校验，不满足时抛出带提示信息的 BizValidateException
 */
public class Assert {

	private Assert() {
	}

	public static void hasLength(String text, String message) {
		// Only the length is checked, so whitespace such as " " passes.
		if (text == null || text.length() == 0) {
			throw new BizValidateException(message);
		}
	}

	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new BizValidateException(message);
		}
	}

	public static void isTrue(boolean expression, String message) {
		if (!expression) {
			throw new BizValidateException(message);
		}
	}
}
