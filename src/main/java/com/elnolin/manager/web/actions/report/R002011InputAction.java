/*
 * Prepares the R002011 input form by setting both startDate and endDate to the current date, so
 * the form opens on a one-day range.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionSupport;

import java.util.Date;

import org.apache.struts2.convention.annotation.ParentPackage;

/**
 * 前台财务统计表
 *
 */
@ParentPackage("jsp-default")
public class R002011InputAction extends ActionSupport {

	private static final long serialVersionUID = 4110654957813278649L;

	private String startDate;
	private String endDate;

	@Override
	public String execute() {
		// %tF formats the Date as ISO yyyy-MM-dd in the default time zone. The same pattern fills
		// both fields.
		this.startDate = String.format("%tF", new Date());
		this.endDate = String.format("%tF", new Date());
		return SUCCESS;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
