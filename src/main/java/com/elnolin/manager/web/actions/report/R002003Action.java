/*
 * Runs one report query for the current entity over a start date, an end date and a menu kind, and
 * gives the rows and the filter values to the view through getters. Struts fills startDate,
 * endDate and menuKindId through the setters before execute runs, and the two services are
 * injected through their setters. After the query, execute builds params so the view can show the
 * filters. It adds a kind name taken from the KindMenu record or, when none is found, from a
 * localized label.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.report.bo.R002003;
import com.elnolin.manager.report.service.IR002003Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R002003Action extends AbstractReportAction{

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private IR002003Service r002003Service;

	private String menuKindId;

	private String startDate;

	private String endDate;

	private Map<String,String> params;

	private List<R002003> r002003s;
	
	private IMapService mapService;
	
	@Override
	public String execute() {
		try{
			// If this call throws, the params block is skipped, so getParams returns null for that
			// request.
			this.r002003s = this.r002003Service.getReports(this.getEntityId(), startDate, endDate, this.menuKindId);
			this.params = new HashMap<String,String>();
			this.params.put("startDate", startDate);
			this.params.put("endDate", endDate);
			this.params.put("menuKindId", menuKindId);
			
			// getMenuKindId returns the same field that the query used.
			KindMenu kindMenu = baseService.get(KindMenu.class, getMenuKindId());
			// When no KindMenu matches the id, the name is read from mapService under a fixed key
			// for the current language, shop kind and entity, and wrapped in a new String.
			this.params.put("kindName", kindMenu == null ?
					new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())) : kindMenu.getName());
			
		}catch(Exception e){
			// An error never changes the result: the exception is logged, its message is added as
			// an action error, and SUCCESS is still returned.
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

	public List<R002003> getR002003s() {
		return r002003s;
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

	public void setIr002003Service(IR002003Service r002003Service) {
		this.r002003Service = r002003Service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the menuKindId
	 */
	public String getMenuKindId() {
		return menuKindId;
	}

	/**
	 * @param menuKindId the menuKindId to set
	 */
	public void setMenuKindId(String menuKindId) {
		this.menuKindId = menuKindId;
	}
	
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}
}
