/*
 * Maps clock times to business dates under an opening plan whose end time counts minutes from
 * midnight and whose end type can place that end on the next day. The two resolve methods return a
 * business date at midnight, either from a given instant or from the current clock plus a day
 * offset. The start and end methods build on resolveBusinessDateOffset to give the exact bounds of
 * that day. nextTimeOfDay and previousTimeOfDay move a time edge to an HH:mm time within given
 * limits.
 */
package com.elnolin.eatery.util;

import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.utils.StringUtil;

import java.util.Calendar;
import java.util.Date;

public class OpenTimeUtils {

	private OpenTimeUtils() {
	}

	/**
	 * 根据实际配置的开餐计划解析出 营业日期
	 * 
	 * @param plan
	 * @param date
	 * @return
	 */
	public static Date resolveBusinessDate(OpenTimePlan plan, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		if (plan == null) {
			clearTimeOfDay(calendar);
			return calendar.getTime();
		}

		// Minutes since midnight, in the same unit as plan.getEndTime().
		int time = calendar.get(Calendar.HOUR_OF_DAY) * 60
				+ calendar.get(Calendar.MINUTE);
		int offset = 0;
		// Example: end time 120 with the tomorrow type at 01:00 gives 60 < 120 and offset -1, the
		// previous date. At 03:00 it gives +1 -1 = 0, the same date. With end 1320 and no tomorrow
		// type, 23:00 moves to the next date.
		if (time >= plan.getEndTime()) {
			offset++;
		}
		if (OpenTimePlan.TYPE_TOMORROW.equals(plan.getEndType())) {
			offset--;
		}
		
		calendar.add(Calendar.DATE, offset);
		clearTimeOfDay(calendar);
		
		return calendar.getTime();
	}
	
	/**
	 * Applies the same rule as resolveBusinessDate, but to the current time and on top of the
	 * caller's day offset, so the result changes with the clock.
	 */
	public static Date resolveBusinessDateOffset(OpenTimePlan plan, int offset) {
		Calendar calendar = Calendar.getInstance();

		if (plan == null) {
			calendar.add(Calendar.DATE, offset);
			clearTimeOfDay(calendar);
			return calendar.getTime();
		}

		int time = calendar.get(Calendar.HOUR_OF_DAY) * 60
				+ calendar.get(Calendar.MINUTE);
		if (time >= plan.getEndTime()) {
			offset++;
		}
		if (OpenTimePlan.TYPE_TOMORROW.equals(plan.getEndType())) {
			offset--;
		}
		
		calendar.add(Calendar.DATE, offset);
		clearTimeOfDay(calendar);
		
		return calendar.getTime();
	}
	

	private static void clearTimeOfDay(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
	
	/**
	 * 营业日起始
	 * @param plan
	 * @param businessDay
	 * @return
	 */
	public static Date getBusinessDayStart(OpenTimePlan plan, int businessDay) {
		// The start is the plan's end time on the day before the business date, moved forward a
		// day for the tomorrow type. Seconds and milliseconds are already zero from
		// clearTimeOfDay. Example: for business date D, end 1320 gives D-1 22:00, and end 120 with
		// the tomorrow type gives D 02:00. With no plan the start is D at midnight.
		Date date = OpenTimeUtils.resolveBusinessDateOffset(plan, businessDay);
		if(plan==null)
			return date;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int hour = plan.getEndTime()/60;
		int min = plan.getEndTime()%60;
		c.add(Calendar.DATE, -1);//前一天的结束时间
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, min);
		if(plan!=null&&OpenTimePlan.TYPE_TOMORROW.equals(plan.getEndType())){
			c.add(Calendar.DATE, 1);
		}
		
		return c.getTime();
	}
	
	/**
	 * 营业日结束
	 * @param plan
	 * @param businessDay
	 * @return
	 */
	public static Date getBusinessDayEnd(OpenTimePlan plan, int businessDay) {
		Date date = OpenTimeUtils.getBusinessDayStart(plan, businessDay);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The end is one day after the start minus 1 ms, so consecutive business days do not
		// overlap. With no plan, D runs from 00:00 to 23:59:59.999.
		c.add(Calendar.DATE, 1);
		c.add(Calendar.MILLISECOND, -1);
		return c.getTime();
	}

	public static Date nextTimeOfDay(Date baseDate, Date dateTime,
			String timeOfDay) {
		if (StringUtil.isEmpty(timeOfDay)) {
			return baseDate;
		}
		int minutes = toMinutes(timeOfDay);
		if (minutes < 0) {
			return baseDate;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(baseDate);
		calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
		calendar.set(Calendar.MINUTE, minutes % 60);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Example: with base 10:00 and time 09:00, today's 09:00 is before base, so tomorrow 09:00
		// is tried. It is returned only if it is before dateTime; otherwise baseDate is returned.
		if (!calendar.getTime().before(baseDate)) {
			return calendar.getTime();
		}

		calendar.add(Calendar.DATE, 1);
		if (calendar.getTime().before(dateTime)) {
			return calendar.getTime();
		}

		// fallback
		return baseDate;
	}

	public static Date previousTimeOfDay(Date baseDate, Date dateTime,
			String timeOfDay) {
		if (StringUtil.isEmpty(timeOfDay)) {
			return dateTime;
		}
		int minutes = toMinutes(timeOfDay);
		if (minutes < 0) {
			return dateTime;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
		calendar.set(Calendar.MINUTE, minutes % 60);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The edge sits 1 ms before the given time. Example: dateTime 08:00 and time 09:00 give
		// 08:59:59.999 the same day, which is after dateTime. The previous day's 08:59:59.999 is
		// then tried and returned only if it is after baseDate.
		calendar.add(Calendar.MILLISECOND, -1);
		if (!calendar.getTime().after(dateTime)) {
			return calendar.getTime();
		}

		calendar.add(Calendar.DATE, -1);
		if (calendar.getTime().after(baseDate)) {
			return calendar.getTime();
		}

		// fallback
		return dateTime;
	}
	
	private static int toMinutes(String timeStr) {
		if (StringUtil.isEmpty(timeStr)) {
			return -1;
		}

		// Only an exact two-digit HH:mm form passes, but the digits are not range-checked. 25:00
		// gives 1500 minutes, and the lenient Calendar carries the excess into the next day.
		if (!timeStr.matches("\\d{2}:\\d{2}")) {
			return -1;
		}

		String[] parts = timeStr.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}
}
