/*
 * Builds this report for the current entity from a date range, a warehouse id, a KindRaw id and a
 * showZero flag. It then copies those filters into params along with display names for the
 * warehouse and the kind. It also supplies the file name for the Excel download, filled in from a
 * localized template and the date range. Errors are logged and added as action errors, while the
 * result stays success.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004003;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR004003Service;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.Warehouse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R004003Action extends AbstractReportAction {
	private static final long serialVersionUID = -4950645572019971079L;

	private IMapService mapService;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private String endDate;
	private IR004003Service reportService;
	private Map<String, String> params;
	private String warehouseId;
	private List<R004003> r004003s;
	private String startDate;
	private String kindId;

	/**
	 * This is an Integer and can be null. When it is unset, params records the text "null",
	 * because String.valueOf receives a null Integer reference.
	 */
	private Integer showZero;

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	@Override
	public String execute() {
		try {
			// Null kind and warehouse ids default to "0" before the query and before both lookups.
			// The defaults stay on the action, so getWarehouseId then returns "0". An empty string
			// is not replaced.
			if (this.kindId == null) {
				this.kindId = "0";
			}
			if (this.warehouseId == null) {
				this.warehouseId = "0";
			}
			this.r004003s = this.reportService.getReport(this.getEntityId(),
					this.startDate, this.endDate, this.warehouseId,
					this.kindId, this.showZero);
			this.params = new HashMap<String, String>();
			this.params.put("startDate", this.startDate);
			this.params.put("endDate", this.endDate);
			this.params.put("warehouseId", this.warehouseId);
			this.params.put("kindId", this.kindId);
			this.params.put("showZero", String.valueOf(this.showZero));

			// If no warehouse is found for the id, which includes the "0" default unless such a
			// row exists, the name comes from localized key MULTI_000292.
			Warehouse warehouse = this.baseService.get(
					Warehouse.class, this.warehouseId);
			if (warehouse != null) {
				this.params.put("warehouseName", warehouse.getName());
			} else {
				this.params.put("warehouseName", new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
			}
			// The kind name follows the same rule and uses the same fallback key.
			KindRaw kindRaw = this.baseService.get(KindRaw.class,
					this.kindId);
			if (kindRaw != null) {
				this.params.put("kindName", kindRaw.getName());
			} else {
				this.params.put("kindName", new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
			}

		} catch (Exception e) {
			// The catch covers the query and both lookups; params is left unset if the query
			// itself fails.
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}

		return "success";
	}

	public String getEndDate() {
		return this.endDate;
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public List<R004003> getR004003s() {
		return this.r004003s;
	}

	public String getStartDate() {
		return this.startDate;
	}

	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

	public void setIr004003Service(IR004003Service reportService) {
		this.reportService = reportService;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getWarehouseId() {
		return warehouseId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	/**
	 * Supplies the download file name to the base report action. The template comes from localized
	 * key MULTI_000452, and a built-in pattern is used when that text is empty. The two %s slots
	 * take startDate and then endDate, so with dates A and B the default yields
	 * raw_meterial_inventory_report(A~B).xls. A template with more than two slots would throw
	 * MissingFormatArgumentException.
	 */
	@Override
	protected String getExcelReportFileName() {

		String str = new String(mapService.getSourceValue("MULTI_000452", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));

		if (StringUtil.isEmpty(str)) {
			str = "raw_meterial_inventory_report(%s~%s).xls";
		}
		return String.format(str, this.startDate, this.endDate);
	}

	public Integer getShowZero() {
		return showZero;
	}

	public void setShowZero(Integer showZero) {
		this.showZero = showZero;
	}

}
