/*
 * Prepares the input form for this report with a date range that runs from getFirstOfMonth to
 * getLastOfMonth, both inherited from DateInputAction.
 */
package com.elnolin.manager.web.actions.report;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage("jsp-default")
public class R004003InputAction extends DateInputAction {

	private static final long serialVersionUID = 1L;
	private String startDate;
	private String endDate;

	@Override
	public String execute() {
		// The parent's execute runs first and its result is ignored. This class then sets its own
		// startDate and endDate fields, which its getters return.
		super.execute();
		this.startDate = getFirstOfMonth();
		this.endDate = getLastOfMonth();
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
