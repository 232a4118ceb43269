package com.elnolin.eatery.produce.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A check point of an output device with the names of its areas joined by commas
 * (OutputDeviceAction).
 */
public class PointAreaVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String pointName;
	private String areas;

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getAreas() {
		return areas;
	}

	public void setAreas(String areas) {
		this.areas = areas;
	}
}
