package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A warning of today (account back, instance back or edit), ordered by opTime in milliseconds.
 */
public class TodayWarnVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Long opTime;

	public Long getOpTime() {
		return opTime;
	}

	public void setOpTime(Long opTime) {
		this.opTime = opTime;
	}
}
