/*
 * Runs one date-range report for the current entity, filtered by a ratio type. execute passes
 * startDate, endDate and ratioType with the entity id to the injected service and keeps the rows
 * for getR002002s. It also copies the dates into params. Failures are logged and added as action
 * errors, and SUCCESS is returned regardless.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R002002;
import com.elnolin.manager.report.service.IR002002Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage(value = "jsp-default")
public class R002002Action extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	@Override
	public String execute() {
		try {
			r002002s = this.reportService.getReport(this.getEntityId(), this.startDate, this.endDate, this.ratioType);
			// params is built only after getReport returns, and ratioType is not copied into it.
			this.params = new HashMap<String, String>();
			this.params.put("startDate", this.startDate);
			this.params.put("endDate", this.endDate);
		} catch (Exception e) {
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String getEndDate() {
		return endDate;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public List<R002002> getR002002s() {
		return r002002s;
	}

	public String getStartDate() {
		return startDate;
	}

	public String input() {
		return INPUT;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr002002Service(IR002002Service service) {
		this.reportService = service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Wired through setIr002002Service, and execute dereferences it, so it must be set before
	 * execute runs.
	 */
	private IR002002Service reportService;

	private String endDate;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private List<R002002> r002002s;
	private String startDate;
	private Map<String, String> params;

	public Integer getRatioType() {
		return ratioType;
	}

	public void setRatioType(Integer ratioType) {
		this.ratioType = ratioType;
	}

	/**
	 * Defaults to -1, so the service receives -1 when the request supplies no ratio type.
	 */
	private Integer ratioType = new Integer(-1);
	private Integer opkind;

	public Integer getOpkind() {
		return opkind;
	}

	public void setOpkind(Integer opkind) {
		this.opkind = opkind;
	}

}
