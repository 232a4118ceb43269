/*
 * Bean extending BaseDiff for a special. It holds a date range (startDate and endDate as
 * java.util.Date), a time range (startTime and endTime as Integers), a weekDay string, a ratio and
 * several Short flags. It only stores these values; no code here checks whether a date or time
 * falls inside the ranges.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

public class Special extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String discountPlanId;
	/**
	 * Date is mutable and the getter returns the stored reference, so changing the returned object
	 * changes this bean.
	 */
	private Date endDate;
	private Integer endTime;
	/**
	 * isDate and isTime are set apart from the ranges beside them; changing a flag does not clear
	 * startDate or startTime.
	 */
	private Short isDate;
	private Short isForceRatio;
	private Short isTime;
	private String name;
	/**
	 * Stored next to the Short isForceRatio; this class never applies the ratio to a price.
	 */
	private Double ratio;
	private Short specialKind;
	private Date startDate;
	private Integer startTime;
	private String weekDay;

	public String getDiscountPlanId() {
		return discountPlanId;
	}

	public void setDiscountPlanId(String discountPlanId) {
		this.discountPlanId = discountPlanId;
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

	public Short getIsDate() {
		return isDate;
	}

	public void setIsDate(Short isDate) {
		this.isDate = isDate;
	}

	public Short getIsForceRatio() {
		return isForceRatio;
	}

	public void setIsForceRatio(Short isForceRatio) {
		this.isForceRatio = isForceRatio;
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

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public Short getSpecialKind() {
		return specialKind;
	}

	public void setSpecialKind(Short specialKind) {
		this.specialKind = specialKind;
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
}
