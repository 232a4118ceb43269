/*
 * Two Date bounds with no check that startTime precedes endTime. The setters keep the caller's
 * Date objects, so later changes to those objects show through here.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;
import java.util.Date;

import com.elnolin.core.IKeepClassMember;

/**
 * A time range from startTime to endTime (SelfDiagnoseAction).
 */
public class DateArrangeVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Date startTime;
	private Date endTime;

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
