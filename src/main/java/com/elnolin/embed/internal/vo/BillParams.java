/*
 * Carries optional filters for a bill query, including a time range in epoch milliseconds. Every
 * field starts null, and a null field places no limit. The range is taken from Date objects by the
 * two-argument constructor.
 */
package com.elnolin.embed.internal.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 账目查询参数。时间为毫秒，null 表示不限。
 */
public class BillParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 限定为该操作员管理区域内的座位 */
	private String limitOperator;

	private String userId;

	private String kindPayId;

	private String areaId;

	private Short shiftStatus;

	private Long beginTime;

	private Long endTime;

	private Short hasSeat;

	/**
	 * Leaves every filter null, so nothing is limited until setters are called; beginTime stays
	 * null here because it has no setter.
	 */
	public BillParams() {
	}

	/**
	 * Converts each non-null date to epoch milliseconds; a null for either end leaves that bound
	 * open, e.g. (date, null) gives a start without an end.
	 */
	public BillParams(Date beginDate, Date endDate) {
		if (beginDate != null) {
			this.beginTime = beginDate.getTime();
		}
		if (endDate != null) {
			this.endTime = endDate.getTime();
		}
	}

	public String getLimitOperator() {
		return limitOperator;
	}

	public void setLimitOperator(String limitOperator) {
		this.limitOperator = limitOperator;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getKindPayId() {
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public Short getShiftStatus() {
		return shiftStatus;
	}

	public void setShiftStatus(Short shiftStatus) {
		this.shiftStatus = shiftStatus;
	}

	public Long getBeginTime() {
		return beginTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	/**
	 * endTime can be replaced after construction, beginTime cannot.
	 */
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Short getHasSeat() {
		return hasSeat;
	}

	public void setHasSeat(Short hasSeat) {
		this.hasSeat = hasSeat;
	}
}
