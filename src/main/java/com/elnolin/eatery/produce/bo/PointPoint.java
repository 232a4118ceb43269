/*
 * Pairs a mainPointId with a detailPointId; they are distinct fields, so swapping them changes
 * which point is the main one.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class PointPoint extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String detailPointId;
	private String mainPointId;

	public String getDetailPointId() {
		return detailPointId;
	}

	public void setDetailPointId(String detailPointId) {
		this.detailPointId = detailPointId;
	}

	public String getMainPointId() {
		return mainPointId;
	}

	public void setMainPointId(String mainPointId) {
		this.mainPointId = mainPointId;
	}
}
