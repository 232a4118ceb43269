/*
 * Struts action for the R002010 report. The framework sets startDate and endDate, then execute
 * asks the injected service for the current entity's rows in that range and copies both dates into
 * params for the view. Failures are logged and become action errors, while the result stays
 * SUCCESS. input returns INPUT.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R002010;
import com.elnolin.manager.report.service.IR002010Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 时间段结算汇总表
 * </p>
 */
@ParentPackage("jsp-default")
public class R002010Action extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(getClass());

	private String endDate;

	private IR002010Service r002010Service;

	private Map<String, String> params;

	private List<R002010> r002010s;

	private String startDate;

	@Override
	public String execute() {
		try {
			this.r002010s = this.r002010Service.getReport(this.getEntityId(), this.getStartDate(), this.getEndDate());
			// params is built only after getReport succeeds. On an exception, params and r002010s
			// keep their previous values, which are null on a fresh action.
			this.params = new HashMap<String, String>();
			this.params.put("startDate", this.getStartDate());
			this.params.put("endDate", this.getEndDate());
		} catch (Exception e) {
			// The exception is both logged with its stack trace and shown to the user as an action
			// error.
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String getEndDate() {
		return this.endDate;
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public List<R002010> getR002010s() {
		return this.r002010s;
	}

	public String getStartDate() {
		return this.startDate;
	}

	@Override
	public String input() {
		return INPUT;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr002010Service(IR002010Service r002010Service) {
		this.r002010Service = r002010Service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
