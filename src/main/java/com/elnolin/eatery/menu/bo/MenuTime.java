/*
 * Describes a named time window as plain properties with no validation. It has an optional date
 * range, a daily time range given as integers, weekdays as a string, two Short flags, a count and
 * an orign_Id.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

public class MenuTime extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * Date is mutable and the setter keeps the reference it is given. Changing that Date
	 * afterwards also changes this object.
	 */
	private Date endDate;
	/**
	 * The setters do not check that starttime comes before endtime, or that startDate comes before
	 * endDate.
	 */
	private Integer endtime;
	/**
	 * isDate and isTime are Short flags, not booleans, and no constants here fix their codes.
	 */
	private Short isDate;
	private Short isTime;
	private String name;
	private String orign_Id;
	private Date startDate;
	private Integer starttime;
	/**
	 * All weekdays are held in one String, and nothing here parses its format.
	 */
	private String weekDay;
	private Integer count;

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Integer getEndtime() {
		return endtime;
	}

	public void setEndtime(Integer endtime) {
		this.endtime = endtime;
	}

	public Short getIsDate() {
		return isDate;
	}

	public void setIsDate(Short isDate) {
		this.isDate = isDate;
	}

	public Short getIsTime() {
		return isTime;
	}

	public void setIsTime(Short isTime) {
		this.isTime = isTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Integer getStarttime() {
		return starttime;
	}

	public void setStarttime(Integer starttime) {
		this.starttime = starttime;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
