package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * The end of the business day (SelfTestService.getDeadLine): endType 0 ends it the same day, 1 the
 * next day; endTime is in minutes after midnight.
 */
public class DeadLineVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Integer endType;
	private Integer endTime;

	/**
	 * The end time as HH:mm, e.g. 90 gives 01:30; empty when no time is set.
	 */
	public String toNormalTime() {
		if (endTime == null) {
			return "";
		}
		return String.format("%02d:%02d", endTime / 60, endTime % 60);
	}

	public Integer getEndType() {
		return endType;
	}

	public void setEndType(Integer endType) {
		this.endType = endType;
	}

	public Integer getEndTime() {
		return endTime;
	}

	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}
}
