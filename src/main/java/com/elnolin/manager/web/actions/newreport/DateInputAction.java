/*
 * Computes, from the server clock, the first and last days of the current and previous day, week,
 * two-week span, month, quarter and year, each as a yyyy-MM-dd string. One Calendar, set up with
 * reportService's first day of week, is walked through each period and reset to the current time
 * before most blocks because the previous block moved it. The getters only read fields, so they
 * return null until execute has run.
 */
package com.elnolin.manager.web.actions.newreport;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.report.service.IReportService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.springframework.beans.factory.annotation.Autowired;

public class DateInputAction extends ActionSupport {
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private static final long serialVersionUID = -752320537893525220L;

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

	/**
	 * Its getFirstDayOfWeek value decides which weekday starts every week range computed in
	 * execute.
	 */
	@Autowired
	private IReportService reportService;

	/**
	 * @return the dateFormat
	 */
	public static DateFormat getDateFormat() {
		return dateFormat;
	}

	@Override
	public String execute() {
		// A fresh formatter per call, so concurrent executions share no SimpleDateFormat state.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setFirstDayOfWeek(reportService.getFirstDayOfWeek());
		cal.setMinimalDaysInFirstWeek(1);
		// Quarter index from the zero-based month, taken before cal moves: a May date is month 4,
		// giving season 1, whose first month is 3 (April).
		int season = cal.get(Calendar.MONTH) / 3;
		today = dateFormat.format(cal.getTime());

		cal.add(Calendar.DATE, -1);
		yesterday = dateFormat.format(cal.getTime());

		// 设置本周第一天和最后一天
		cal.setTimeInMillis(System.currentTimeMillis());
		// 距本周第一天的天数, 不会落到下一周
		int daysFromFirstDay = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
		// With Monday as first day (2) and today a Sunday (1), (1 - 2 + 7) % 7 is 6, so cal steps
		// back six days to Monday.
		cal.add(Calendar.DAY_OF_MONTH, -daysFromFirstDay);
		firstOfWeek = dateFormat.format(cal.getTime());

		cal.add(Calendar.DAY_OF_MONTH, 6);
		lastOfWeek = dateFormat.format(cal.getTime());

		// 设置上周.上上周的第一天和最后一天
		cal.add(Calendar.DAY_OF_MONTH, -7);
		// Seven days back from this week's last day is last week's last day; six more back gives
		// its first day.
		lastOfLastWeek = dateFormat.format(cal.getTime());

		cal.add(Calendar.DAY_OF_MONTH, -6);
		firstOfLastWeek = dateFormat.format(cal.getTime());
		
		// The two-week span ends where last week ends and starts seven days before last week's
		// first day, covering 14 days.
		lastOfLastTwoWeek = lastOfLastWeek;
		cal.add(Calendar.DAY_OF_MONTH, -7);
		firstOfLastTwoWeek = dateFormat.format(cal.getTime());	

		// 设置本月第一天和最后一天
		cal.setTimeInMillis(System.currentTimeMillis());
		// Day 1 is set before adding a month so the add never clamps; the first of a 30-day month
		// plus one month minus one day is its 30th.
		cal.set(Calendar.DATE, 1);
		firstOfMonth = dateFormat.format(cal.getTime());

		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		lastOfMonth = dateFormat.format(cal.getTime());

		// 设置上月第一天和最后一天
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.MONTH, -1);
		// Setting day 1 after stepping back a month drops any clamping the add did when today's
		// day number is past the end of last month.
		cal.set(Calendar.DATE, 1);
		firstOfLastMonth = dateFormat.format(cal.getTime());

		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		lastOfLastMonth = dateFormat.format(cal.getTime());

		// 设置本季度第一天和最后一天
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.MONTH, season * 3);
		cal.set(Calendar.DATE, 1);
		firstOfSeason = dateFormat.format(cal.getTime());

		cal.add(Calendar.MONTH, 3);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		lastOfSeason = dateFormat.format(cal.getTime());

		// 设置上季度第一天和最后一天
		cal.setTimeInMillis(System.currentTimeMillis());
		// In the first quarter (season 0) this sets month -3; the lenient Calendar rolls that to
		// October of the previous year, so last quarter spans October to December of that year.
		cal.set(Calendar.MONTH, (season - 1) * 3);
		cal.set(Calendar.DATE, 1);
		firstOfLastSeason = dateFormat.format(cal.getTime());

		cal.add(Calendar.MONTH, 3);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		lastOfLastSeason = dateFormat.format(cal.getTime());

		// 设置本年第一天和最后一天
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		cal.set(Calendar.DATE, 1);
		firstOfYear = dateFormat.format(cal.getTime());

		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		cal.set(Calendar.DATE, 31);
		lastOfYear = dateFormat.format(cal.getTime());

		// 设置上年第一天和最后一天
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		// Month is moved to January before the year is subtracted, then day 1 is set, so the
		// result is the first day of the previous year.
		cal.add(Calendar.YEAR, -1);
		cal.set(Calendar.DATE, 1);
		firstOfLastYear = dateFormat.format(cal.getTime());

		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		cal.set(Calendar.DATE, 31);
		lastOfLastYear = dateFormat.format(cal.getTime());

		return SUCCESS;
	}

	/**
	 * @return the firstOfLastMonth
	 */
	public String getFirstOfLastMonth() {
		return firstOfLastMonth;
	}

	/**
	 * Returns the same value as getFirstOfLastSeason.
	 */
	public String getFirstOfLastTwoSeason() {
		return firstOfLastSeason;

	}

	public String getLastOfLastTwoSeason() {
		// Returns this quarter's last day, so paired with getFirstOfLastTwoSeason it spans last
		// quarter and this quarter.
		return lastOfSeason;
	}

	public String getFirstOfLastTwoMonth() {
		return firstOfLastMonth;
	}

	/**
	 * Returns this month's last day; with getFirstOfLastTwoMonth the range covers last month and
	 * this month.
	 */
	public String getLastOfLastTwoMonth() {
		return lastOfMonth;
	}

	/**
	 * @return the firstOfLastSeason
	 */
	public String getFirstOfLastSeason() {
		return firstOfLastSeason;
	}

	/**
	 * @return the firstOfLastWeek
	 */
	public String getFirstOfLastWeek() {
		return firstOfLastWeek;
	}

	/**
	 * @return the firstOfLastYear
	 */
	public String getFirstOfLastYear() {
		return firstOfLastYear;
	}

	/**
	 * @return the firstOfMonth
	 */
	public String getFirstOfMonth() {
		return firstOfMonth;
	}

	/**
	 * @return the firstOfSeason
	 */
	public String getFirstOfSeason() {
		return firstOfSeason;
	}

	/**
	 * @return the firstOfWeek
	 */
	public String getFirstOfWeek() {
		return firstOfWeek;
	}

	/**
	 * @return the firstOfYear
	 */
	public String getFirstOfYear() {
		return firstOfYear;
	}

	/**
	 * @return the lastOfLastMonth
	 */
	public String getLastOfLastMonth() {
		return lastOfLastMonth;
	}

	/**
	 * @return the lastOfLastSeason
	 */
	public String getLastOfLastSeason() {
		return lastOfLastSeason;
	}

	/**
	 * @return the lastOfLastWeek
	 */
	public String getLastOfLastWeek() {
		return lastOfLastWeek;
	}

	/**
	 * @return the lastOfMonth
	 */
	public String getLastOfMonth() {
		return lastOfMonth;
	}

	/**
	 * @return the lastOfSeason
	 */
	public String getLastOfSeason() {
		return lastOfSeason;
	}

	/**
	 * @return the lastOfWeek
	 */
	public String getLastOfWeek() {
		return lastOfWeek;
	}

	/**
	 * @return the lastOfLastYear
	 */
	public String getLastOfLastYear() {
		return lastOfLastYear;
	}

	/**
	 * @return the lastOfYear
	 */
	public String getLastOfYear() {
		return lastOfYear;
	}

	/**
	 * @return the today
	 */
	public String getToday() {
		return today;
	}

	/**
	 * @return the yesterday
	 */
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
