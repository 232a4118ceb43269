package com.elnolin.embed.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Amounts and quantities: two-decimal rounding (half up), null-safe arithmetic and zero checks.
 */
public class NumberUtils {

	/** Differences below this count as zero. */
	private static final double ZERO = 0.00001;

	private NumberUtils() {
	}

	/**
	 * Rounds half up to two decimals, e.g. 62.505 gives 62.51.
	 */
	public static double round(double value) {
		return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static boolean isZero(double value) {
		return Math.abs(value) < ZERO;
	}

	public static double nullToZero(Double value) {
		return value == null ? 0d : value.doubleValue();
	}

	public static int nullToZero(Integer value) {
		return value == null ? 0 : value.intValue();
	}

	/**
	 * Sum with null counted as 0, e.g. add(null, 2.5) gives 2.5.
	 */
	public static Double add(Double a, Double b) {
		return nullToZero(a) + nullToZero(b);
	}

	/**
	 * Two decimals always shown, e.g. 80 gives "80.00"; null gives "0.00".
	 */
	public static String format2(Double value) {
		return new DecimalFormat("0.00").format(round(nullToZero(value)));
	}

	/**
	 * True for a non-empty string of digits only, e.g. "1024"; "", "-1" and "1.5" give false.
	 */
	public static boolean isNumber(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
