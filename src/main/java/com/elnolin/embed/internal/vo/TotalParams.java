/*
 * Holds the time range of a summary query as epoch milliseconds converted from Date; a null date
 * leaves that end unbounded, and no setters exist.
 */
package com.elnolin.embed.internal.vo;

import java.util.Date;

/**
 * 汇总查询的时间范围（毫秒）
 */
public class TotalParams {

	private Long beginTime;

	private Long endTime;

	public TotalParams(Date beginDate, Date endDate) {
		if (beginDate != null) {
			this.beginTime = beginDate.getTime();
		}
		if (endDate != null) {
			this.endTime = endDate.getTime();
		}
	}

	public Long getBeginTime() {
		return beginTime;
	}

	public Long getEndTime() {
		return endTime;
	}
}
