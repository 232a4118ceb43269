/*
 * Prepares a date-range input form with both dates set to the current date as yyyy-MM-dd and with
 * the full list of makes from the make service. The dates are set before the service call, so they
 * are filled even when loading the makes fails. In that case makes stays null and the error is
 * logged and shown as an action error, but "success" is still returned.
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
public class R002008InputAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private String endDate;

	private String startDate;

	private List<Make> makes;

	private IMakeService makeService;

	@Override
	public String execute() {
		// %tF formats a Date as ISO yyyy-MM-dd in the default time zone.
		this.startDate = String.format("%tF", new Date());
		this.endDate = String.format("%tF", new Date());

		try {
			// makeService must already have been injected through setMakeService before execute
			// runs.
			this.makes = this.makeService.listAllMakes();
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}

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
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the makes
	 */
	public List<Make> getMakes() {
		return makes;
	}

	/**
	 * @param makes
	 *            the makes to set
	 */
	public void setMakes(List<Make> makes) {
		this.makes = makes;
	}

	/**
	 * @param makeService
	 *            the makeService to set
	 */
	public void setMakeService(IMakeService makeService) {
		this.makeService = makeService;
	}

}
