/*
 * Formats a Double as text with exactly two decimals, building a new DecimalFormat on each call.
 */
package com.elnolin.eatery.utils;

import java.text.DecimalFormat;

/**
 * 数值格式化
 */
public class FormatUtil {

	private FormatUtil() {
	}

	/**
	 * 保留两位小数，例如 12.5 为 "12.50"；null 为空串。
	 */
	public static String format(Double value) {
		if (value == null) {
			return "";
		}
		// DecimalFormat rounds half-even by default, so 0.125 gives "0.12", while
		// NumberUtils.round would give 0.13.
		return new DecimalFormat("0.00").format(value);
	}
}
