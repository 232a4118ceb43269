/*
 * Prepares the R002010 input form by setting both startDate and endDate to the current date, so
 * the form opens on a one-day range.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionSupport;

import java.util.Date;

import org.apache.struts2.convention.annotation.ParentPackage;

/**
 * <p>
 * 时间段结算汇总表
 * </p>
 */
@ParentPackage("jsp-default")
public class R002010InputAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	private String endDate;

	private String startDate;

	@Override
	public String execute() {
		// %tF formats the Date as ISO yyyy-MM-dd in the default time zone. The same pattern is
		// used for both fields.
		this.startDate = String.format("%tF", new Date());
		this.endDate = String.format("%tF", new Date());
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
