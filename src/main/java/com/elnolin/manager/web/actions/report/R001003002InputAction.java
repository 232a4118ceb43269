/*
 * Date-input page whose start and end getters always return the inherited getFirstOfYear and
 * getLastOfYear values, so values given to the setters are never read back.
 */
package com.elnolin.manager.web.actions.report;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage(value = "jsp-default")
public class R001003002InputAction extends R001003InputAction {

	private static final long serialVersionUID = -3124887145594147770L;

	@Override
	public String getEndDate() {
		return getLastOfYear();
	}

	@Override
	public String getStartDate() {
		return getFirstOfYear();
	}

}
