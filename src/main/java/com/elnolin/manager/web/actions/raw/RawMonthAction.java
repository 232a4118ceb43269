/*
 * Struts2 action for raw-material month records that lists, saves, updates and deletes them
 * through rawMonthService, which is injected with setRawMonthService. Form data arrives through
 * setRawMonth and setIds before an action method runs.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.raw.service.IRawMonthService;
import com.elnolin.raw.bo.RawMonth;

import java.util.List;

/**
 * 原料月份子类
 */
public class RawMonthAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	private IRawMonthService rawMonthService;
	private String[] ids;
	private RawMonth rawMonth;
	private List<RawMonth> rawMonths;
	
	public String list() {
		this.rawMonths = this.rawMonthService.listRawMonths();
		return "success";
	}

	public String save() {
		this.rawMonthService.saveRawMonth(this.rawMonth);
		return "success";
	}
	
	/**
	 * Loads the stored month and copies only monthTime onto it, so every other stored field is
	 * kept.
	 */
	public String update() {
		RawMonth monthTemp = this.rawMonthService.findRawMonth(this.rawMonth.getId());
		monthTemp.setMonthTime(this.rawMonth.getMonthTime());
		this.rawMonthService.updateRawMonth(monthTemp);
		return "success";
	}

	public String remove() {
		this.rawMonthService.deleteRawMonths(this.ids);
		return "success";
	}
	
	public RawMonth getRawMonth() {
		return rawMonth;
	}

	public void setRawMonth(RawMonth rawMonth) {
		this.rawMonth = rawMonth;
	}

	public List<RawMonth> getRawMonths() {
		return rawMonths;
	}

	public void setRawMonthService(IRawMonthService rawMonthService) {
		this.rawMonthService = rawMonthService;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}
}
