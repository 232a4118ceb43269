/*
 * Links an area id to a fee plan id for a window of dates, Integer times and a week-day String,
 * with isDate and isTime Short flags, and keeps the area and plan names alongside the ids, plus an
 * orign_Id. It holds data only; the window fields match AreaBook's in name and type, but nothing
 * here shares or checks them.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

public class AreaFeePlan extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String areaId;
	private Date endDate;
	private Integer endTime;
	private String feePlanId;
	private Short isDate;
	private Short isTime;
	private String orign_Id;
	private Date startDate;
	private Integer startTime;
	private String weekDay;
	/**
	 * areaName and feePlanName are stored copies, not looked up: setting areaId or feePlanId
	 * leaves the matching name as it was, so callers must update both to keep them in step.
	 */
	private String areaName;
	private String feePlanName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Integer getEndTime() {
		return endTime;
	}

	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}

	public String getFeePlanId() {
		return feePlanId;
	}

	public void setFeePlanId(String feePlanId) {
		this.feePlanId = feePlanId;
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

	public Integer getStartTime() {
		return startTime;
	}

	public void setStartTime(Integer startTime) {
		this.startTime = startTime;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getFeePlanName() {
		return feePlanName;
	}

	public void setFeePlanName(String feePlanName) {
		this.feePlanName = feePlanName;
	}
}
