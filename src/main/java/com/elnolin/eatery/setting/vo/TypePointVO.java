package com.elnolin.eatery.setting.vo;

import java.io.Serializable;
import java.util.List;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.produce.bo.Point;

/**
 * Points of one type; type is the message key of the type name.
 */
public class TypePointVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private List<Point> points;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Point> getPoints() {
		return points;
	}

	public void setPoints(List<Point> points) {
		this.points = points;
	}
}
