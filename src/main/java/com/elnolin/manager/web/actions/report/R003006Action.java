/*
 * Runs the R003006 report for the current entity over a date range, storing the rows in r003006s
 * and echoing both dates in a fresh params map. Service failures are logged and added as action
 * errors, SUCCESS is still returned, and fields set before the failure stay as they were.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R003006;
import com.elnolin.manager.report.service.IR003006Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage(value = "jsp-default")
public class R003006Action extends AbstractReportAction {

	private static final long serialVersionUID = -4112362991101835168L;

	/* Log 对象 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private String endDate;

	/**
	 * Injected through setIr003006Service.
	 */
	private IR003006Service r003006Service;

	private Map<String, String> params;

	private List<R003006> r003006s;

	/** 开始日期 */
	private String startDate;

	@Override
	public String execute() {
		try {
			// Dates pass through as the request's strings; nothing is parsed or checked here.
			this.r003006s = r003006Service.getReport(this.getEntityId(),
					this.getStartDate(), this.getEndDate());
			// Built only after the service returns, so this call does not set it when the service
			// throws.
			params = new HashMap<String, String>();
			params.put("startDate", this.getStartDate());// 开始日期
			params.put("endDate", this.getEndDate());// 结束日期
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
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

	public List<R003006> getR003006s() {
		return r003006s;
	}

	public String getStartDate() {
		return startDate;
	}

	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr003006Service(IR003006Service ir003006Service) {
		this.r003006Service = ir003006Service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
