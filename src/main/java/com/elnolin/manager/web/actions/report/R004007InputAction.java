/*
 * Prepares the input form for this report by setting both dates to today in year-month-day form
 * and loading the full list of Make records from the injected make service, for the form to offer.
 * The dates are set before the try block, so they are present even when loading the makes fails.
 * That failure is logged and shown as an action error, and the result is success either way.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.manager.book.service.IMakeService;

import java.util.Date;
import java.util.List;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R004007InputAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private String startDate;
	private String endDate;
	private List<Make> makes;
	private IMakeService makeService;

	@Override
	public String execute() {
		// The %tF conversion gives year-month-day text in the JVM default time zone, and each
		// field is formatted from its own Date.
		this.startDate = String.format("%tF", new Date());
		this.endDate = String.format("%tF", new Date());
		try {
			// makeService must be injected through setMakeService first. Otherwise the resulting
			// NullPointerException is caught below and makes stays null.
			this.makes = makeService.listAllMakes();
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage()); 
		}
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

	public List<Make> getMakes() {
		return makes;
	}

	/**
	 * Lets the framework or a caller replace the list; a successful execute overwrites it.
	 */
	public void setMakes(List<Make> makes) {
		this.makes = makes;
	}

	public void setMakeService(IMakeService makeService) {
		this.makeService = makeService;
	}

}
