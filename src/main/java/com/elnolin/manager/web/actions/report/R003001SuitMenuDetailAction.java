/*
 * Struts action that loads the detail rows of one suit menu for the R003001 report. It works for
 * the current entity, over a date range and the optional begin and end times set by the framework.
 * execute runs the query only when suitMenuId is present, and the view reads the result through
 * getR003001SuitMenus.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R003001SuitMenuDetail;
import com.elnolin.manager.report.service.IR003001Service;

import java.util.List;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R003001SuitMenuDetailAction extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(getClass());

	private String endDate;

	private String startDate;

	private String suitMenuId;

	private IR003001Service r003001Service;

	private List<R003001SuitMenuDetail> r003001SuitMenus;

	/**
	 * beginTime and endTime are passed to the service as given, with no default value or check
	 * here.
	 */
	private String beginTime;

	private String endTime;

	/**
	 * 套餐详情
	 */
	@Override
	public String execute() {
		try {
			// A null or empty suitMenuId skips the query, leaving r003001SuitMenus null rather
			// than an empty list. A whitespace-only id is still queried.
			if (this.suitMenuId != null && !this.suitMenuId.isEmpty()) {
				this.r003001SuitMenus = this.r003001Service.getSuitMenuDetailReport(this.getEntityId(), this.startDate,
						this.endDate, this.suitMenuId, this.beginTime, this.endTime);
			}
		} catch (Exception e) {
			// Errors are logged and added as action errors, and the result is SUCCESS either way.
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String getBeginTime() {
		return this.beginTime;
	}

	public String getEndDate() {
		return this.endDate;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public String getStartDate() {
		return this.startDate;
	}

	@Override
	public String input() {

		return INPUT;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIr003001Service(IR003001Service r003001Service) {
		this.r003001Service = r003001Service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setSuitMenuId(String suitMenuId) {
		this.suitMenuId = suitMenuId;
	}

	public List<R003001SuitMenuDetail> getR003001SuitMenus() {
		return this.r003001SuitMenus;
	}

}
