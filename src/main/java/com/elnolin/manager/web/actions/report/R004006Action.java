/*
 * Queries this report for the current entity over the bound start and end dates, and exposes the
 * rows and a params map holding the two dates to the view. A failed query is logged and added as
 * an action error, and the result is success in both cases.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R004006;
import com.elnolin.manager.report.service.IR004006Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R004006Action extends AbstractReportAction {
	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private String endDate;
	private IR004006Service reportService;
	private Map<String, String> params;

	private List<R004006> r004006s;

	private String startDate;

	@Override
	public String execute() {
		try {
			// The dates are passed exactly as bound, with no defaulting, so a missing date reaches
			// the service as null.
			this.r004006s = this.reportService.getReport(this.getEntityId(),
					this.startDate, this.endDate);
			// params is filled only after the query returns, so it stays unset when the query
			// fails.
			this.params = new HashMap<String, String>();
			this.params.put("startDate", this.startDate);
			this.params.put("endDate", this.endDate);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}

		return "success";
	}

	public String getEndDate() {
		return this.endDate;
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public List<R004006> getR004006s() {
		return this.r004006s;
	}

	public String getStartDate() {
		return this.startDate;
	}

	/**
	 * Returns the input result without querying.
	 */
	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr004006Service(IR004006Service reportService) {
		this.reportService = reportService;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
