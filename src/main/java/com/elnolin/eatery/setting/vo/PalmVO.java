package com.elnolin.eatery.setting.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.palm.bo.Palm;

/**
 * Result row of the iBatis statement PalmService.getPalmVOs: a handheld palm with the print point it
 * is bound to (PalmPoint), as the palm list shows it for editing (PalmAction.update takes the point id).
 */
public class PalmVO extends Palm implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	private String pointId;

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
}
