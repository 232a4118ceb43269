/*
 * Runs a report for the current entity over the startDate to endDate range, filtered by a payment
 * kind id, and exposes the rows and the echoed filters to the view. The fields get their values
 * through the setters before execute runs, and the report service and map service are supplied
 * through their own setters. execute queries the service first, then builds params, then resolves
 * the kind's display name, so a failure at any step leaves the later fields unset.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.report.bo.R002007;
import com.elnolin.manager.report.service.IR002007Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R002007Action extends AbstractReportAction{

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private IR002007Service r002007Service;

	private String kindPayId;

	private String startDate;

	private String endDate;

	private Map<String,String> params;

	private List<R002007> r002007s;
	
	private IMapService mapService;
	
	/**
	 * kindPayId is passed on exactly as received, with no default. kindPayName falls back to a
	 * text looked up through mapService by key for the current language, shop kind and entity
	 * whenever no KindPay matches.
	 */
	@Override
	public String execute() {
		try{
			// The query runs before params is created, so if getReports throws, params stays null
			// while the action error is recorded.
			this.r002007s = this.r002007Service.getReports(this.getEntityId(), startDate, endDate, this.kindPayId);
			this.params = new HashMap<String,String>();
			this.params.put("startDate", startDate);
			this.params.put("endDate", endDate);
			this.params.put("kindPayId", this.kindPayId);
			
			KindPay kindPay = baseService.get(KindPay.class, this.kindPayId);
			this.params.put("kindPayName", kindPay == null ? 
					new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())) : kindPay.getName());
		}catch(Exception e){
			// Exceptions are not rethrown: the error is logged and added as an action error, and
			// SUCCESS is still returned with whatever fields were already set.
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

	public List<R002007> getR002007s() {
		return r002007s;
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

	public void setIr002007Service(IR002007Service r002007Service) {
		this.r002007Service = r002007Service;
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
	
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}
	
}
