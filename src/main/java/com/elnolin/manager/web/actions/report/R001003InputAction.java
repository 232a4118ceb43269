/*
 * Base for the summary-report date-input pages. It stores start and end dates given through
 * setters, and its execute defers to the inherited behavior. Each subclass replaces the getters
 * with computed period bounds.
 */
package com.elnolin.manager.web.actions.report;

public abstract class R001003InputAction extends DateInputAction {

	private static final long serialVersionUID = 1L;

	@Override
	public String execute() {
		return super.execute();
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
