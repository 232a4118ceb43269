/*
 * Runs a report for the current entity, filtered by period, kind and free-text query, plus a
 * detail list filtered by menu, and exposes both results and the filters used through getters.
 * Request values reach the setters before execute or listDetail runs, and reportService must be
 * injected before either of them is called. Both entry points catch any exception, log it, record
 * its message as an action error and still return "success". The view therefore has to cope with a
 * list that is null or left over from an earlier call.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R004008;
import com.elnolin.eatery.report.bo.R004008Detail;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.manager.report.service.IR004008Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R004008Action extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(getClass());

	private IR004008Service reportService;

	private Map<String, String> params;

	private List<R004008> records;

	private List<R004008Detail> details;

	private String kindId;

	private String period;

	private String menuId;

	private String queryInfo;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getQueryInfo() {
		return queryInfo;
	}

	public void setQueryInfo(String queryInfo) {
		this.queryInfo = queryInfo;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	@Override
	public String execute() {

		// params is replaced before the service call, so on failure the view gets an empty map
		// instead of the previous one, while records keeps whatever it held before, which is null
		// for a new action.
		try {
			// 参数信息
			params = new HashMap<String, String>();
			// 取得当前的列表
			records = reportService.getReport(getEntityId(), getPeriod(), getKindId(), getQueryInfo());

			// The filters are echoed only after the query succeeds, and each may be null when the
			// request did not set it, which HashMap accepts.
			params.put("period", getPeriod());
			params.put("kindId", getKindId());
			params.put("queryInfo", getQueryInfo());

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}

		return "success";
	}

	/**
	 * Same shape as execute, but it fills details instead of records and echoes menuId in place of
	 * queryInfo.
	 */
	public String listDetail() {

		try {
			// 参数信息
			params = new HashMap<String, String>();
			// If this call throws, details keeps its earlier value and params stays the empty map
			// created just above.
			details = reportService.getDetailReport(getEntityId(), getPeriod(), getKindId(), getMenuId());

			params.put("period", getPeriod());
			params.put("kindId", getKindId());
			params.put("menuId", getMenuId());

		} catch (Exception e) {

			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}


		return "success";
	}

	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * This getter is the only way the list from execute is exposed; records has no setter, so only
	 * execute assigns it.
	 */
	public List<R004008> getR004008s() {
		return records;
	}

	public String input() {
		return "input";
	}

	public void setIr004008Service(IR004008Service reportService) {
		this.reportService = reportService;
	}

	/**
	 * Assigns the baseService field, which the superclass declares because this class does not.
	 */
	public void setIBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

    public List<R004008Detail> getDetails() {
        return details;
    }

    public void setDetails(List<R004008Detail> details) {
        this.details = details;
    }
}
