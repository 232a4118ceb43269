/*
 * Null-safe numeric helpers for amounts. Add, round and div convert each Double to BigDecimal
 * through toDecimal, do the arithmetic in decimal, and convert back to Double; toDecimal also maps
 * null to zero.
 */
package com.elnolin.eatery.utils;

import java.math.BigDecimal;

/**
 * 数值工具：金额的空值处理、十进制加法、四舍五入和除法。
 */
public class NumberUtils {

	/** 金额保留的小数位数 */
	private static final int MONEY_SCALE = 2;

	/** 绝对值小于它的数当作 0 */
	private static final double ZERO_TOLERANCE = 0.000001;

	private NumberUtils() {
	}

	public static Double nullToZero(Double value) {
		return value == null ? Double.valueOf(0) : value;
	}

	public static Integer nullToZero(Integer value) {
		return value == null ? Integer.valueOf(0) : value;
	}

	/**
	 * 按十进制相加，避免二进制浮点的误差（0.1 + 0.2 得 0.3）；null 当作 0。
	 */
	public static Double add(Double value1, Double value2) {
		return toDecimal(value1).add(toDecimal(value2)).doubleValue();
	}

	/**
	 * 四舍五入到两位小数（分）；null 当作 0。
	 */
	public static Double round(Double value) {
		// Working in decimal means 2.675, stored as a double slightly below 2.675, still rounds up
		// to 2.68 here.
		return toDecimal(value).setScale(MONEY_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 四舍五入到整数。
	 */
	public static long roundLong(double value) {
		// Math.round takes ties toward positive infinity: 2.5 gives 3, and -2.5 gives -2.
		return Math.round(value);
	}

	/**
	 * 十进制除法，结果四舍五入到 scale 位小数；null 当作 0，除数为 0 时抛出 ArithmeticException。
	 */
	public static Double div(Double dividend, Double divisor, int scale) {
		// Example: div(10.0, 3.0, 2) gives 3.33. A null divisor becomes zero and also throws
		// ArithmeticException.
		return toDecimal(dividend).divide(toDecimal(divisor), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 是否不为 0（绝对值不小于 0.000001，容下浮点误差）；null 算 0。
	 */
	public static boolean isNotZero(Double value) {
		return value != null && Math.abs(value) >= ZERO_TOLERANCE;
	}

	/**
	 * 是否为十进制数字串，例如 "12"、"-3.5"；空串为 false。
	 */
	public static boolean isNumber(String str) {
		if (StringUtil.isEmpty(str)) {
			return false;
		}
		try {
			// BigDecimal's parser also accepts exponent forms, so "1E3" counts as a number; the
			// string is trimmed first.
			new BigDecimal(str.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static BigDecimal toDecimal(Double value) {
		if (value == null) {
			return BigDecimal.ZERO;
		}
		// valueOf 取 double 的最短十进制表示，0.1 得 0.1 而不是 0.1000000000000000055...
		return BigDecimal.valueOf(value);
	}
}
