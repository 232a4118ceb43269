/*
 * Runs one report for the current entity over a date range and a kindPayId, and gives the rows and
 * filter values to the view. kindPayId is normalized before the query, so a missing or placeholder
 * value is sent as "0". Errors are logged and recorded as action errors, and SUCCESS is still
 * returned.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R002006;
import com.elnolin.manager.report.service.IR002006Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R002006Action extends AbstractReportAction{

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private IR002006Service r002006Service;

	private String kindPayId;

	private String startDate;

	private String endDate;

	private Map<String,String> params;

	private List<R002006> r002006s;

	@Override
	public String execute() {
		try{
			// A null value, a blank value, or "undefined" in any letter case after trimming is
			// replaced by "0" before the query; for example, " Undefined " becomes "0". Any other
			// value is passed on without trimming.
			if(this.kindPayId == null || this.kindPayId.trim().length() == 0 || this.kindPayId.trim().equalsIgnoreCase("undefined")){
				this.kindPayId = "0";
			}
			this.r002006s = this.r002006Service.getReports(this.getEntityId(), startDate, endDate, this.kindPayId);
			this.params = new HashMap<String,String>();
			this.params.put("startDate", startDate);
			this.params.put("endDate", endDate);
			// This stores the normalized value, so the view and getKindPayId both see "0" rather
			// than the raw input.
			this.params.put("kindPayId", this.kindPayId);
		}catch(Exception e){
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

	public List<R002006> getR002006s() {
		return r002006s;
	}

	public String getStartDate() {
		return startDate;
	}

	@Override
	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr002006Service(IR002006Service r002006Service) {
		this.r002006Service = r002006Service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the kindPayId
	 */
	public String getKindPayId() {
		return kindPayId;
	}

	/**
	 * @param kindPayId the kindPayId to set
	 */
	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}
	
}
