/*
 * Holds a named detail entry under a pointId with a Short isCut flag; all three fields have plain
 * accessors with no validation.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class PointDetail extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Short isCut;
	private String name;
	private String pointId;

	public Short getIsCut() {
		return isCut;
	}

	public void setIsCut(Short isCut) {
		this.isCut = isCut;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
}
