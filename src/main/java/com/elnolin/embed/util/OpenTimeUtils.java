package com.elnolin.embed.util;

import com.elnolin.eatery.system.bo.OpenTimePlan;

import java.util.Calendar;
import java.util.Date;

/**
 * Business days of an OpenTimePlan. A business day ends at plan.getEndTime() (minutes since
 * midnight); with end type TYPE_TOMORROW the end lies on the calendar day after the business date.
 * Without a plan business days are calendar days. Offsets count business days from the current
 * one: 0 today, -1 the day before.
 */
public class OpenTimeUtils {

	private OpenTimeUtils() {
	}

	/**
	 * The business date (midnight) of the business day at offset from the current one.
	 */
	public static Date getBizDate(OpenTimePlan plan, int offset) {
		Calendar c = Calendar.getInstance();
		if (plan != null && plan.getEndTime() != null) {
			int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
			// After the end time today's business day is over, the time belongs to the next one.
			if (now >= plan.getEndTime()) {
				offset++;
			}
			if (OpenTimePlan.TYPE_TOMORROW.equals(plan.getEndType())) {
				offset--;
			}
		}
		c.add(Calendar.DATE, offset);
		clearTime(c);
		return c.getTime();
	}

	/**
	 * First moment of the business day at offset: the end time of the day before (of the business
	 * date itself with TYPE_TOMORROW), or midnight without a plan.
	 */
	public static Date getBizDateBeginTime(OpenTimePlan plan, int offset) {
		Date bizDate = getBizDate(plan, offset);
		if (plan == null || plan.getEndTime() == null) {
			return bizDate;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(bizDate);
		c.add(Calendar.DATE, -1);
		if (OpenTimePlan.TYPE_TOMORROW.equals(plan.getEndType())) {
			c.add(Calendar.DATE, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, plan.getEndTime() / 60);
		c.set(Calendar.MINUTE, plan.getEndTime() % 60);
		return c.getTime();
	}

	/**
	 * Last moment of the business day at offset: 1 ms before the next business day begins.
	 */
	public static Date getBizDateEndTime(OpenTimePlan plan, int offset) {
		Calendar c = Calendar.getInstance();
		c.setTime(getBizDateBeginTime(plan, offset));
		c.add(Calendar.DATE, 1);
		c.add(Calendar.MILLISECOND, -1);
		return c.getTime();
	}

	/**
	 * Narrows a range start to a time of day "HH:mm": its first occurrence at or after beginTime,
	 * if that lies before endTime; otherwise, or for a blank or malformed time, beginTime.
	 */
	public static Date getBeginTime(Date beginTime, Date endTime, String timeOfDay) {
		int minutes = toMinutes(timeOfDay);
		if (minutes < 0) {
			return beginTime;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(beginTime);
		setTimeOfDay(c, minutes);
		if (c.getTime().before(beginTime)) {
			c.add(Calendar.DATE, 1);
		}
		return c.getTime().before(endTime) ? c.getTime() : beginTime;
	}

	/**
	 * Narrows a range end to a time of day "HH:mm": 1 ms before its last occurrence at or before
	 * endTime, if that lies after beginTime; otherwise, or for a blank or malformed time, endTime.
	 */
	public static Date getEndTime(Date beginTime, Date endTime, String timeOfDay) {
		int minutes = toMinutes(timeOfDay);
		if (minutes < 0) {
			return endTime;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(endTime);
		setTimeOfDay(c, minutes);
		if (c.getTime().after(endTime)) {
			c.add(Calendar.DATE, -1);
		}
		c.add(Calendar.MILLISECOND, -1);
		return c.getTime().after(beginTime) ? c.getTime() : endTime;
	}

	private static void clearTime(Calendar c) {
		setTimeOfDay(c, 0);
	}

	private static void setTimeOfDay(Calendar c, int minutes) {
		c.set(Calendar.HOUR_OF_DAY, minutes / 60);
		c.set(Calendar.MINUTE, minutes % 60);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * "HH:mm" to minutes since midnight, e.g. "08:30" gives 510; -1 when blank or malformed.
	 */
	private static int toMinutes(String timeOfDay) {
		if (timeOfDay == null || !timeOfDay.trim().matches("\\d{1,2}:\\d{2}")) {
			return -1;
		}
		String[] parts = timeOfDay.trim().split(":");
		int hour = Integer.parseInt(parts[0]);
		int minute = Integer.parseInt(parts[1]);
		if (hour > 23 || minute > 59) {
			return -1;
		}
		return hour * 60 + minute;
	}
}
