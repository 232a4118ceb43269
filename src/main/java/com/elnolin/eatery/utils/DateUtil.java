/*
 * Static date helpers. Parsing and formatting build a fresh SimpleDateFormat on each call, and the
 * week and month helpers start from the current time and return yyyy-MM-dd strings. The week
 * helpers share mondayOfWeek, which treats Monday as day 0 and Sunday as day 6 of a week.
 */
package com.elnolin.eatery.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：字符串与日期互转，以及本周、上周、本月、上月等常用日期（周一为一周的第一天）。
 * 返回字符串的方法都是 yyyy-MM-dd 格式。
 */
public class DateUtil {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private DateUtil() {
	}

	/**
	 * 解析 yyyy-MM-dd 格式的日期，空串返回 null。
	 */
	public static Date convertString2Date(String text) {
		return convertString2Date(text, DATE_PATTERN);
	}

	/**
	 * 按格式解析日期，空串返回 null；格式不符时抛出 IllegalArgumentException。
	 */
	public static Date convertString2Date(String text, String pattern) {
		if (StringUtil.isEmpty(text)) {
			return null;
		}
		try {
			// Leading and trailing spaces are trimmed. Parsing is lenient by default, so a month
			// of 13 rolls into the next year, and text after the pattern is ignored.
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期[" + text + "]不符合格式" + pattern, e);
		}
	}

	/**
	 * 按格式输出日期，null 返回 null。
	 */
	public static String convertDate2String(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// A new formatter each time, because SimpleDateFormat keeps state and must not be shared
		// between threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按格式解析成毫秒数，空串返回 null。
	 */
	public static Long dateFormat_stringToLong(String text, String pattern) {
		Date date = convertString2Date(text, pattern);
		// A null from the parse is passed through instead of being turned into a number.
		return date == null ? null : Long.valueOf(date.getTime());
	}

	/**
	 * 当天 00:00:00.000，null 返回 null。
	 */
	public static Date getDayStart(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// All four fields are set, so any time of day gives the same start of that day.
		setTime(calendar, 0, 0, 0, 0);
		return calendar.getTime();
	}

	/**
	 * 当天 23:59:59.999，null 返回 null。
	 */
	public static Date getDayEnd(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// For example 10:15 on a day becomes 23:59:59.999 on the same day.
		setTime(calendar, 23, 59, 59, 999);
		return calendar.getTime();
	}

	/**
	 * 去掉时间部分，即当天 00:00:00.000。
	 */
	public static Date getDateWithoutTime(Date date) {
		// The same result as getDayStart, including null for null.
		return getDayStart(date);
	}

	/**
	 * 明天的此刻。
	 */
	public static Date getNextDay() {
		Calendar calendar = Calendar.getInstance();
		// Adding by day keeps the time of day and rolls across month and year ends.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * 加减若干小时。
	 */
	public static Date changeHour(Date date, int hours) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Negative hours move back; for example 01:00 with -3 gives 22:00 on the day before.
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		return calendar.getTime();
	}

	/**
	 * 加减若干分钟，例如 (10:00, 5) 为 10:05。
	 */
	public static Date dealMinuteDiff(Date date, int minutes) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MINUTE, minutes);
		return calendar.getTime();
	}

	/**
	 * 本周一。
	 */
	public static String getMondayOFWeek() {
		// 0 means the week that contains today.
		return format(mondayOfWeek(0));
	}

	/**
	 * 本周日。
	 */
	public static String getEndWeekday() {
		Calendar calendar = mondayOfWeek(0);
		// Monday plus 6 days gives the Sunday that ends the same week.
		calendar.add(Calendar.DAY_OF_MONTH, 6);
		return format(calendar);
	}

	/**
	 * 上周一。
	 */
	public static String getPreviousWeekday() {
		// -1 moves 7 days back from this week's Monday.
		return format(mondayOfWeek(-1));
	}

	/**
	 * 上周日。
	 */
	public static String getPreviousWeekSunday() {
		Calendar calendar = mondayOfWeek(-1);
		calendar.add(Calendar.DAY_OF_MONTH, 6);
		return format(calendar);
	}

	/**
	 * 本月第一天。
	 */
	public static String getFirstDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		// The time of day stays set but is dropped by the yyyy-MM-dd format.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return format(calendar);
	}

	/**
	 * 本月最后一天。
	 */
	public static String getEndDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		// The largest day of the current month, for example 30 for a 30-day month and 28 or 29 for
		// February.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(calendar);
	}

	/**
	 * 上月第一天。
	 */
	public static String getPreviousMonthFirst() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Day 1 is set before stepping back a month, so the result is always the first of the
		// previous month.
		calendar.add(Calendar.MONTH, -1);
		return format(calendar);
	}

	/**
	 * 上月最后一天。
	 */
	public static String getPreviousMonthEnd() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The day before the 1st is the last day of the previous month, whatever its length.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return format(calendar);
	}

	/**
	 * 今天所在周（weeks 为 0）或前后若干周的周一。
	 */
	private static Calendar mondayOfWeek(int weeks) {
		Calendar calendar = Calendar.getInstance();
		// 周日算一周的最后一天：周一为 0，周日为 6
		int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Example: on a Wednesday DAY_OF_WEEK is 4, so (4 + 5) % 7 = 2. With weeks -1 the shift is
		// -2 - 7 = -9 days, which is last week's Monday.
		calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday + weeks * 7);
		return calendar;
	}

	private static void setTime(Calendar calendar, int hour, int minute, int second, int millisecond) {
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, millisecond);
	}

	private static String format(Calendar calendar) {
		// A new formatter per call, because SimpleDateFormat must not be shared between threads.
		return new SimpleDateFormat(DATE_PATTERN).format(calendar.getTime());
	}
}
