/*
 * Static helpers for dates. format and parse build a fresh SimpleDateFormat for the pattern they
 * are given, timeToDate wraps a millisecond value, and getZeroTime and getLastTime pin a date to
 * the first or last millisecond of its day in the default time zone.
 */
package com.elnolin.eatery.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：格式化、解析、取一天的起止时刻。
 */
public class DateUtils {

	/**
	 * yyyy-MM-dd 格式。SimpleDateFormat 不是线程安全的，多线程下请用 {@link #format(Date, String)}。
	 */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private DateUtils() {
	}

	/**
	 * 按格式输出日期，date 为 null 时返回 null。
	 */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// A new formatter on each call, so this method can be used from several threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按格式解析日期，空串返回 null；格式不符时抛出 IllegalArgumentException。
	 */
	public static Date parse(String text, String pattern) {
		if (StringUtil.isEmpty(text)) {
			return null;
		}
		try {
			// Surrounding spaces are trimmed; a lenient parse may accept out-of-range fields and
			// ignore text after the pattern.
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期[" + text + "]不符合格式" + pattern, e);
		}
	}

	/**
	 * 毫秒数转日期，null 返回 null。
	 */
	public static Date timeToDate(Long time) {
		if (time == null) {
			return null;
		}
		// Unboxes the Long only after the null check, so a null never reaches the Date
		// constructor.
		return new Date(time);
	}

	/**
	 * 当天 00:00:00.000。
	 */
	public static Date getZeroTime(Date date) {
		// Unlike format and parse, a null date is not checked here, and Calendar.setTime throws on
		// it.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * 当天 23:59:59.999。
	 */
	public static Date getLastTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Ends at 23:59:59.999, so a range from getZeroTime to this value covers the whole day,
		// with both ends included.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}
}
