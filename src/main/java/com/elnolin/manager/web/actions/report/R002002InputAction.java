/*
 * Prepares this report's date-input page. execute runs the inherited setup and ignores its result,
 * then sets both dates to today. The form therefore opens on a one-day range, and execute always
 * returns SUCCESS.
 */
package com.elnolin.manager.web.actions.report;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage(value = "jsp-default")
public class R002002InputAction extends DateInputAction {

	private static final long serialVersionUID = 1L;

	@Override
	public String execute() {
		super.execute();
		startDate = getToday();
		endDate = getToday();
		return SUCCESS;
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

	private String endDate;
	private String startDate;

}
