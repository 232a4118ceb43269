/*
 * Serves a report for the current entity over a start–end date range, and a detail list for one
 * operator on one operate date, both fetched from reportService. Each entry point catches any
 * exception, logs it, adds its message as an action error and returns "success", so the view must
 * allow for null lists and a null params.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R100002;
import com.elnolin.eatery.report.bo.R100002Detail;
import com.elnolin.manager.report.service.IR100002Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R100002Action extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(getClass());

	private String endDate;

	private IR100002Service reportService;

	private Map<String, String> params;

	private List<R100002> records;

	private String startDate;

	private String operatorId;

	private String operateDate;

	private List<R100002Detail> details;

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	@Override
	public String execute() {

		// getReport runs before params is created, so when it throws, params keeps its earlier
		// value, which is null for a new action.
		try {
			// 取得当前的列表
			records = reportService.getReport(getEntityId(), getStartDate(), getEndDate());

			// 参数信息
			params = new HashMap<String, String>();
			// The request fields are echoed as they are; a missing start or end date appears as a
			// null value.
			params.put("startDate", this.startDate);
			params.put("endDate", this.endDate);

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}

		return "success";
	}

	public String listDetail() {

		// If getDetailReport throws, both details and params keep their earlier values.
		try {
			// The detail query takes only operateDate and operatorId; after it succeeds, params is
			// reset to an empty map.
			setDetails(reportService.getDetailReport(getEntityId(), getOperateDate(), getOperatorId()));
			// 参数信息
			params = new HashMap<String, String>();

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}

		return "success";
	}

	public String getEndDate() {
		return endDate;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public List<R100002> getR100002s() {
		return records;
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

	public void setIr100002Service(IR100002Service reportService) {
		this.reportService = reportService;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public List<R100002Detail> getDetails() {
		return details;
	}

	public void setDetails(List<R100002Detail> details) {
		this.details = details;
	}


}
