/*
 * Loads the detail rows of one suit menu, chosen by suitMenuId, for the start/end dates and the
 * optional beginTime/endTime window. Each execute resets params to an empty map, and the rows are
 * read through getR003001SuitMenus.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R003001SuitMenuDetail;
import com.elnolin.manager.report.service.IR003001Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R003001SuitMenuDetailAction extends AbstractJqGridAction<R003001SuitMenuDetail> {

	private static final long serialVersionUID = -4950645572019971079L;
	private String beginTime;
	private String endTime;
	@Autowired(required = true)
	private IR003001Service ir003001Service;
	
	private Logger logger = LoggerFactory
				.getLogger(this.getClass());
	private String suitMenuId;//套餐id

	
	private List<R003001SuitMenuDetail> results;
	@Override
	public String execute() {
		try {
			params = new HashMap<>();
			// A null or empty suitMenuId skips the query. results then keeps its previous value,
			// null on a fresh action, and the call still returns SUCCESS with no error.
			if(suitMenuId!=null && !suitMenuId.isEmpty()){
				results = ir003001Service.getSuitMenuDetailReport(getEntityId(), startDate, endDate, suitMenuId, beginTime, endTime);
			}
		} catch (Exception e) {
			// A failed query is logged and reported as an action error, and SUCCESS is still
			// returned, so the page renders without rows.
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}

		return SUCCESS;
	}

	
	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String input() {
		return "input";
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setSuitMenuId(String suitMenuId) {
		this.suitMenuId = suitMenuId;
	}

	public List<R003001SuitMenuDetail> getR003001SuitMenus() {
		return results;
	}
}
