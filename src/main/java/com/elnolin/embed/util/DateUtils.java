/*
 * Null-tolerant date helpers: a null Date or time gives null.
 */
package com.elnolin.embed.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/** yyyy-MM-dd */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private DateUtils() {
	}

	public static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// A new formatter is built on each call, so patterns can differ per call; an invalid
		// pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Milliseconds to a Date; null stays null.
	 */
	public static Date timeToDate(Long time) {
		if (time == null) {
			return null;
		}
		return new Date(time);
	}
}
