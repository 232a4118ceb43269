/*
 * Struts action for the R003001 sales statistics report, which goes from menu kinds down to menus
 * and then to individual instances. execute normalises kindId, records the filters in params, and
 * loads the menu-kind totals and a tree for the current kind and menu. It then loads either the
 * per-menu rows or, when a menu is chosen, the per-instance rows, so only one of those two lists
 * is filled per call. The optional beginTime and endTime are passed on with every query except the
 * tree. The Excel file name is built from a localized template and the date range.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R003001Instance;
import com.elnolin.eatery.report.bo.R003001Menu;
import com.elnolin.eatery.report.bo.R003001MenuKind;
import com.elnolin.eatery.report.bo.R003001Tree;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR003001Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 销售统计报表
 * </p>
 */
@ParentPackage("jsp-default")
public class R003001Action extends AbstractReportAction {
	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(getClass());

	private IMapService mapService;

	private String endDate;

	private IR003001Service r003001Service;

	private String kindId;

	private String menuId;

	private Map<String, String> params;

	private List<R003001Instance> r003001Instances;

	private List<R003001MenuKind> r003001MenuKinds;

	private List<R003001Menu> r003001Menus;

	private List<R003001Tree> r003001Trees;

	private String startDate;

	private String beginTime;

	private String endTime;

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public String execute() {
		try {
			// A null kindId, or the literal text "undefined" compared ignoring case, becomes "0"
			// before any query or param uses it.
			this.kindId = (this.kindId == null || this.kindId.equalsIgnoreCase("undefined")) ? "0" : this.kindId;

			// params is filled before the queries, so it holds the filters even when a later
			// service call throws.
			this.params = new HashMap<String, String>();
			this.params.put("startDate", this.startDate);
			this.params.put("endDate", this.endDate);
			this.params.put("kindId", this.kindId);

			this.r003001MenuKinds = this.r003001Service.getMenuKindReport(this.getEntityId(), this.startDate, this.endDate,
					this.kindId, this.beginTime, this.endTime);
			// getTreeReport takes only the kind and the menu, not the entity or the dates. menuId
			// may still be null, empty or "undefined" at this point.
			this.r003001Trees = this.r003001Service.getTreeReport(this.kindId, this.menuId);

			// Without a usable menuId (null, "undefined" or blank), the per-menu list is loaded
			// and r003001Instances stays null. Otherwise the per-instance list is loaded and
			// r003001Menus stays null.
			if (this.menuId == null || this.menuId.equalsIgnoreCase("undefined") || this.menuId.trim().length() <= 0) {
				this.r003001Menus = this.r003001Service.getMenuReport(this.getEntityId(), this.startDate, this.endDate,
						this.kindId, this.beginTime, this.endTime);
			} else {
				// menuId is recorded in params only when it actually filters the query.
				this.params.put("menuId", this.menuId);
				this.r003001Instances = this.r003001Service.getInstanceReport(this.getEntityId(), this.startDate, this.endDate,
						this.kindId, this.menuId, this.beginTime, this.endTime);
			}
		} catch (Exception e) {
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String getEndDate() {
		return this.endDate;
	}

	@Override
	protected String getExcelReportFileName() {
        // The template is read from mapService under key MULTI_000394 for the current language,
        // shop kind and entity. It is expected to hold two %s slots for the dates.
        String name = new String(mapService.getSourceValue("MULTI_000394", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        // An empty localized value falls back to a fixed English pattern.
        if(StringUtil.isEmpty(name)){
            name = "sales_statistics_report_by_menu(%s~%s).xls";
        }
        // For example, with the fallback pattern, startDate "S" and endDate "E" give
        // "sales_statistics_report_by_menu(S~E).xls". The time-of-day bounds are not part of the
        // name.
        return String.format(name, this.startDate, this.endDate);
	}

	public String getKindId() {
		return this.kindId;
	}

	public String getMenuId() {
		return this.menuId;
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public List<R003001Instance> getR003001Instances() {
		return this.r003001Instances;
	}

	public List<R003001MenuKind> getR003001MenuKinds() {
		return this.r003001MenuKinds;
	}

	public List<R003001Menu> getR003001Menus() {
		return this.r003001Menus;
	}

	public List<R003001Tree> getR003001Trees() {
		return this.r003001Trees;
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

    public void setMapService(IMapService mapService) {
        this.mapService = mapService;
    }

	public void setIr003001Service(IR003001Service r003001Service) {
		this.r003001Service = r003001Service;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
