/*
 * Pairs an areaId with a pointId as two plain string fields on top of BaseDiff; nothing here
 * checks that either id is set.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class AreaPoint extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String areaId;
	private String pointId;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
}
