/*
 * Sets the form defaults after the superclass setup, taking startDate and endDate from the
 * inherited getFirstOfWeek and getLastOfWeek. execute assigns both fields every time, so any value
 * set through the setters before it runs is replaced.
 */
package com.elnolin.manager.web.actions.report;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage("jsp-default")
public class R100001InputAction extends DateInputAction {

	private static final long serialVersionUID = 1L;

	private String endDate;

	private String startDate;

	@Override
	public String execute() {
		super.execute();
		startDate = getFirstOfWeek();
		endDate = getLastOfWeek();
		return "success";
	}

	public String getEndDate() {
		return endDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
}
