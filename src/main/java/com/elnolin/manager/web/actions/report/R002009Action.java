/*
 * Struts action that runs the R002009 report for the current entity over a start date, an end date
 * and a menu kind, and exposes the rows and a params map to the view. The framework sets
 * startDate, endDate and menuKindId through the setters and then calls execute. execute queries
 * the injected service, copies the inputs into params and adds a kindName, resolved through the
 * inherited baseService or, failing that, through mapService. input only returns INPUT.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.report.bo.R002009;
import com.elnolin.manager.report.service.IR002009Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R002009Action extends AbstractReportAction {
	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(getClass());

	private String endDate;

	private IMapService mapService;

	private IR002009Service r002009Service;

	private Map<String, String> params;

	private String menuKindId;

	private List<R002009> r002009s;

	private String startDate;

	/**
	 * Returns SUCCESS in every case. A failure in the query or in the lookups is logged and added
	 * as an action error, and any field not yet assigned is left as it was.
	 */
	@Override
	public String execute() {
		try {
			// A missing menu kind becomes "0" before the query, so the service, params and the
			// KindMenu lookup all receive a non-null id.
			if (this.menuKindId == null) {
				this.menuKindId = "0";
			}
			this.r002009s = this.r002009Service.getReports(this.getEntityId(), this.startDate, this.endDate,
					this.menuKindId);

			// params is rebuilt only after getReports returns, so a thrown exception leaves it
			// null on a fresh action.
			this.params = new HashMap<String, String>();
			this.params.put("startDate", this.startDate);
			this.params.put("endDate", this.endDate);
			this.params.put("menuKindId", this.menuKindId);

			// When no KindMenu exists for the id, kindName takes the localized text for key
			// MULTI_000292 (current language, shop kind and entity) instead of a kind name.
			KindMenu kindMenu = this.baseService.get(KindMenu.class, this.getMenuKindId());
			this.params.put("kindName", kindMenu == null ? new String(mapService.getSourceValue("MULTI_000292",
					Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())) : kindMenu.getName());
		} catch (Exception e) {
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String getEndDate() {
		return this.endDate;
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public List<R002009> getR002009s() {
		return this.r002009s;
	}

	public String getStartDate() {
		return this.startDate;
	}

	@Override
	public String input() {
		return INPUT;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr002009Service(IR002009Service r002009Service) {
		this.r002009Service = r002009Service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the menuKindId
	 */
	public String getMenuKindId() {
		return this.menuKindId;
	}

	/**
	 * @param kindMenuId the kindMenuId to set
	 */
	public void setMenuKindId(String kindMenuId) {
		this.menuKindId = kindMenuId;
	}

    public void setMapService(IMapService mapService) {
        this.mapService = mapService;
    }
}
