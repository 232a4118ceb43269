/*
 * Computes the date presets a report form offers: today, yesterday, the first and last day of the
 * current and previous week, month, quarter and year, and a two-week span. execute() fills every
 * field from the current time as yyyy-MM-dd strings, and the getters expose them to the view;
 * until execute() runs, they return null. The week start comes from reportService.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.report.service.IReportService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 初始化日期。
 * 
 */
public class DateInputAction extends ActionSupport {
	private static final DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	private static final long serialVersionUID = -752320537893525220L;

	/**
	 * SimpleDateFormat keeps mutable state while formatting, so callers get a clone instead of
	 * sharing the static instance across threads.
	 */
	public static DateFormat getDateFormat() {
		return (DateFormat) dateFormat.clone();
	}

	private String firstOfLastMonth;
	private String firstOfLastSeason;
	private String firstOfLastWeek;
	private String firstOfLastYear;
	private String firstOfMonth;
	private String firstOfSeason;
	private String firstOfWeek;
	private String firstOfLastTwoWeek;
	private String lastOfLastTwoWeek;
	private String firstOfYear;
	private String lastOfLastMonth;
	private String lastOfLastSeason;
	private String lastOfLastWeek;
	private String lastOfLastYear;
	private String lastOfMonth;
	private String lastOfSeason;
	private String lastOfWeek;
	private String lastOfYear;
	private String today;
	private String yesterday;

	@Autowired
	private IReportService reportService;

	@Override
	public String execute() {
		Calendar calendar = Calendar.getInstance();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		calendar.setFirstDayOfWeek(reportService.getFirstDayOfWeek());
		calendar.setMinimalDaysInFirstWeek(1);
		// Quarter index 0 to 3 from the zero-based month: May (month 4) gives 1, so that quarter
		// starts at month 3, April.
		int m = calendar.get(Calendar.MONTH) / 3;
		today = dateFormat.format(calendar.getTime());
		calendar.add(Calendar.DATE, -1);
		yesterday = dateFormat.format(calendar.getTime());

		calendar.setTimeInMillis(System.currentTimeMillis());
		int w = calendar.get(Calendar.DAY_OF_WEEK);
		// Steps back to the configured week start. With Monday (2) as the first day and Thursday
		// (5) as today, (5 - 2 + 7) % 7 = 3 days back; the +7 keeps the result non-negative when
		// today's number is below the first day's.
		calendar.add(Calendar.DATE, -((w - calendar.getFirstDayOfWeek() + 7) % 7));
		firstOfWeek = dateFormat.format(calendar.getTime());
		calendar.add(Calendar.DATE, 6);
		this.lastOfWeek = dateFormat.format(calendar.getTime());

		// From the end of this week, going back 7 days gives last week's end, 6 more gives its
		// start, and 7 more gives the start of the week before. The two-week span therefore covers
		// 14 days ending at last week's end.
		calendar.add(Calendar.DATE, -7);
		this.lastOfLastWeek = dateFormat.format(calendar.getTime());

		calendar.add(Calendar.DATE, -6);
		this.firstOfLastWeek = dateFormat.format(calendar.getTime());

		this.lastOfLastTwoWeek = this.lastOfLastWeek;// 前周的结束日期取上周的结束日期
		calendar.add(Calendar.DATE, -7);
		this.firstOfLastTwoWeek = dateFormat.format(calendar.getTime());

		// Each block resets to the current time because the previous block moved the calendar.
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		firstOfMonth = dateFormat.format(calendar.getTime());
		// From day 1, adding a month and then subtracting a day gives the month's last day
		// whatever its length; February in a leap year ends on the 29th.
		calendar.add(Calendar.MONTH, +1);
		calendar.add(Calendar.DATE, -1);
		this.lastOfMonth = dateFormat.format(calendar.getTime());

		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		firstOfLastMonth = dateFormat.format(calendar.getTime());
		calendar.add(Calendar.MONTH, +1);
		calendar.add(Calendar.DATE, -1);
		this.lastOfLastMonth = dateFormat.format(calendar.getTime());

		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.MONTH, m * 3);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		firstOfSeason = dateFormat.format(calendar.getTime());
		calendar.add(Calendar.MONTH, +3);
		calendar.add(Calendar.DATE, -1);
		this.lastOfSeason = dateFormat.format(calendar.getTime());

		calendar.setTimeInMillis(System.currentTimeMillis());
		// In the first quarter m - 1 is -1, so the month is set to -3. The lenient Calendar rolls
		// that back to October of the previous year, giving October 1 to December 31.
		calendar.set(Calendar.MONTH, (m - 1) * 3);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		firstOfLastSeason = dateFormat.format(calendar.getTime());
		calendar.add(Calendar.MONTH, +3);
		calendar.add(Calendar.DATE, -1);
		this.lastOfLastSeason = dateFormat.format(calendar.getTime());

		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		firstOfYear = dateFormat.format(calendar.getTime());
		calendar.set(Calendar.MONTH, 11);
		calendar.set(Calendar.DAY_OF_MONTH, 31);
		this.lastOfYear = dateFormat.format(calendar.getTime());

		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.MONTH, 0);
		calendar.add(Calendar.YEAR, -1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		firstOfLastYear = dateFormat.format(calendar.getTime());
		calendar.set(Calendar.MONTH, 11);
		calendar.set(Calendar.DAY_OF_MONTH, 31);
		this.lastOfLastYear = dateFormat.format(calendar.getTime());
		return SUCCESS;
	}

	public String getFirstOfLastMonth() {
		return firstOfLastMonth;
	}

	/**
	 * The two-quarter span runs from the start of the previous quarter to the end of the current
	 * one, reusing the single-quarter fields.
	 */
	public String getFirstOfLastTwoSeason() {
		return this.firstOfLastSeason;
	}

	public String getLastOfLastTwoSeason() {
		return this.lastOfSeason;
	}

	/**
	 * The two-month span likewise runs from the first day of last month to the last day of this
	 * month.
	 */
	public String getFirstOfLastTwoMonth() {
		return this.firstOfLastMonth;
	}

	public String getLastOfLastTwoMonth() {
		return this.lastOfMonth;
	}

	public String getFirstOfLastSeason() {
		return firstOfLastSeason;
	}

	public String getFirstOfLastWeek() {
		return firstOfLastWeek;
	}

	public String getFirstOfLastYear() {
		return firstOfLastYear;
	}

	public String getFirstOfMonth() {
		return firstOfMonth;
	}

	public String getFirstOfSeason() {
		return firstOfSeason;
	}

	public String getFirstOfWeek() {
		return firstOfWeek;
	}

	public String getFirstOfYear() {
		return firstOfYear;
	}

	public String getLastOfLastMonth() {
		return lastOfLastMonth;
	}

	public String getLastOfLastSeason() {
		return lastOfLastSeason;
	}

	public String getLastOfLastWeek() {
		return lastOfLastWeek;
	}

	public String getLastOfMonth() {
		return lastOfMonth;
	}

	public String getLastOfSeason() {
		return lastOfSeason;
	}

	public String getLastOfWeek() {
		return lastOfWeek;
	}

	public String getLastOfLastYear() {
		return lastOfLastYear;
	}

	public String getLastOfYear() {
		return lastOfYear;
	}

	public String getToday() {
		return today;
	}

	public String getYesterday() {
		return yesterday;
	}

	public String getFirstOfLastTwoWeek() {
		return firstOfLastTwoWeek;
	}

	public void setFirstOfLastTwoWeek(String firstOfLastTwoWeek) {
		this.firstOfLastTwoWeek = firstOfLastTwoWeek;
	}

	public String getLastOfLastTwoWeek() {
		return lastOfLastTwoWeek;
	}

	public void setLastOfLastTwoWeek(String lastOfLastTwoWeek) {
		this.lastOfLastTwoWeek = lastOfLastTwoWeek;
	}
}
