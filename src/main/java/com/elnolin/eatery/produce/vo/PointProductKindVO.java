package com.elnolin.eatery.produce.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A kind produced at a point; type is the dictionary value of the kind.
 */
public class PointProductKindVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String pointId;
	private String type;

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
