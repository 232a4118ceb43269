/*
 * Date helpers that work in the JVM's default time zone: one sets the time of day on a given date,
 * and two give the first and last moments of the previous month, both built on getDateTimeByTime.
 */
package com.elnolin.eatery.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

	private TimeUtil() {
	}

	/**
	 * 同一天的指定时刻（毫秒为 0），例如 (2013-05-17 14:05, 23, 59, 59) 为 2013-05-17 23:59:59。
	 */
	public static Date getDateTimeByTime(Date date, int hour, int minute, int second) {
		// Calendar.getInstance uses the default zone and locale, so "the same day" is the calendar
		// day in this JVM's zone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * 上月第一天 00:00:00。
	 */
	public static Date getBeforeMonthFirstDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The day is set to 1 before stepping back, so the result is always the first of the
		// previous month, including a step from January back to December.
		calendar.add(Calendar.MONTH, -1);
		return getDateTimeByTime(calendar.getTime(), 0, 0, 0);
	}

	/**
	 * 上月最后一天 23:59:59。
	 */
	public static Date getBeforeMonthLastDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Going back one day from the 1st lands on the last day of the previous month, whether it
		// has 28, 29, 30 or 31 days.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return getDateTimeByTime(calendar.getTime(), 23, 59, 59);
	}
}
