package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionSupport;

import java.util.Date;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage("jsp-default")
public class R002004InputAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	private String endDate;

	private String startDate;

	/**
	 * Both dates default to the current date in %tF form, which matches the yyyy-MM-dd pattern
	 * R002004Action parses. Two separate new Date() calls can land on different days across
	 * midnight.
	 */
	@Override
	public String execute() {
		this.startDate=String.format("%tF", new Date());
		this.endDate=String.format("%tF", new Date());
		return "success";
	}
	
	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
}
