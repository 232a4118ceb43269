/*
 * Prepares the input form for this report by setting both the start date and the end date to
 * today; the form reads them through the getters and sends its values back through the setters.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionSupport;

import java.util.Date;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage("jsp-default")
public class R004001InputAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	private String startDate;
	private String endDate;

	@Override
	public String execute() {
		// The %tF conversion renders a Date as year-month-day text joined by dashes, in the JVM
		// default time zone.
		this.startDate = String.format("%tF", new Date());
		this.endDate = String.format("%tF", new Date());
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
