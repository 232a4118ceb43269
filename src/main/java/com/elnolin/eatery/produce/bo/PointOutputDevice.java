/*
 * Links a pointId to an outputDeviceId and records an isFullArea flag; the two ids are bare
 * strings, so nothing here confirms that the point or the device exists.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class PointOutputDevice extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Short isFullArea;
	private String pointId;
	private String outputDeviceId;

	public Short getIsFullArea() {
		return isFullArea;
	}

	public void setIsFullArea(Short isFullArea) {
		this.isFullArea = isFullArea;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getOutputDeviceId() {
		return outputDeviceId;
	}

	public void setOutputDeviceId(String outputDeviceId) {
		this.outputDeviceId = outputDeviceId;
	}
}
