/*
 * Prepares the input form: it runs the superclass setup, then defaults year and month by slicing
 * the current date formatted with the inherited date format.
 */
package com.elnolin.manager.web.actions.report;

import java.util.Date;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage("jsp-default")
public class R004008InputAction extends DateInputAction {

	private static final long serialVersionUID = 1L;

	private String year;

	private String month;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	@Override
	public String execute() {
		super.execute();
		// This slicing expects the formatted date to hold the year in characters 0–3 and the month
		// in characters 5–6; a string shorter than 7 characters throws
		// StringIndexOutOfBoundsException.
		year = getDateFormat().format(new Date()).substring(0, 4);

		month = getDateFormat().format(new Date()).substring(5, 7);
		return "success";
	}
}
