/*
 * Serves a report for the current entity over a start–end date range, and a detail list for one
 * operator on one operate date. Both queries to reportService also take opkind, which narrows the
 * results. Each entry point catches any exception, logs it, records it as an action error and
 * returns "success".
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R100003;
import com.elnolin.eatery.report.bo.R100003Detail;
import com.elnolin.manager.report.service.IR100003Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R100003Action extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(getClass());

	private String endDate;

	private IR100003Service reportService;

	private Map<String, String> params;

	private List<R100003> records;

	/**
	 * opkind is an Integer, so it is null when the request sends none; it goes to both service
	 * calls unchanged and is never echoed into params.
	 */
	private Integer opkind;

	private String startDate;

	private String operatorId;

	private String operateDate;

	private List<R100003Detail> details;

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

		// params is created only after getReport returns, so a failing query leaves params null
		// for a new action.
		try {
			// 取得当前的列表
			records = reportService.getReport(getEntityId(), getStartDate(), getEndDate(), getOpkind());

			// 参数信息
			params = new HashMap<String, String>();
			// Only the date range is echoed; opkind is left out of params.
			params.put("startDate", this.startDate);
			params.put("endDate", this.endDate);

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}

		return "success";
	}

	public String listDetail() {

		try {
			// The detail query uses operateDate, operatorId and opkind, and ignores the range. If
			// it throws, details and params keep their earlier values.
			setDetails(reportService.getDetailReport(getEntityId(), getOperateDate(), getOperatorId(), getOpkind()));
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

	public List<R100003> getR100003s() {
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

	public void setIr100003Service(IR100003Service reportService) {
		this.reportService = reportService;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public List<R100003Detail> getDetails() {
		return details;
	}

	public void setDetails(List<R100003Detail> details) {
		this.details = details;
	}

	public Integer getOpkind() {
		return opkind;
	}

	public void setOpkind(Integer opkind) {
		this.opkind = opkind;
	}


}
