package com.elnolin.embed.util;

import java.text.DecimalFormat;

public class FormatUtil {

	private FormatUtil() {
	}

	/**
	 * A number as log text with at most two decimals and no trailing zeros, e.g. 88.5 gives "88.5",
	 * 2.0 gives "2"; null gives null.
	 */
	public static String format(Double value) {
		if (value == null) {
			return null;
		}
		return new DecimalFormat("0.##").format(value);
	}
}
