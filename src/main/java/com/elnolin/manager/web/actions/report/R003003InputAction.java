/*
 * Prepares the input form of the area, seat and order report, filling the start and end dates from
 * the inherited getFirstOfMonth and getLastOfMonth.
 */
package com.elnolin.manager.web.actions.report;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage(value = "jsp-default")
public class R003003InputAction extends DateInputAction {

	private static final long serialVersionUID = 1L;

	/** 开始日期 */
	private String startDate;

	/** 结束日期 */
	private String endDate;

	/**
	 * @return String
	 * @see com.elnolin.manager.web.actions.report.DateInputAction#execute()
	 */
	@Override
	public String execute() {
		// The parent's result is discarded; SUCCESS is returned regardless.
		super.execute();

		this.startDate = this.getFirstOfMonth();
		this.endDate = this.getLastOfMonth();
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

}
