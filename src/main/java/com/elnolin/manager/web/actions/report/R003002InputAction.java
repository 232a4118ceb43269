/*
 * Prepares the R003002 input form. After the parent's execute has run, it sets the date range to
 * the first and last day of the month given by the DateInputAction helpers.
 */
package com.elnolin.manager.web.actions.report;

import org.apache.struts2.convention.annotation.ParentPackage;

/**
 * <p>
 * 部门销售汇总报表
 * </p>
 */
@ParentPackage("jsp-default")
public class R003002InputAction extends DateInputAction {
	private static final long serialVersionUID = 1L;

	private String endDate;

	private String startDate;

	@Override
	public String execute() {
        // The parent's execute must run before getFirstOfMonth and getLastOfMonth are read. Its
        // result is ignored.
        super.execute();
		this.startDate = this.getFirstOfMonth();
		this.endDate = this.getLastOfMonth();
		return SUCCESS;
	}

	public String getEndDate() {
		return this.endDate;
	}

	public String getStartDate() {
		return this.startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
