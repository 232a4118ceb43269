/*
 * Runs this report for the current entity over a date range, a warehouse, a KindRaw kind and an
 * operation kind, then copies the filters into params with display names for the warehouse and the
 * kind. opKind is bound as an int, and neither id gets a default, so a missing warehouse id or
 * kind id reaches the service and the lookups as null. Errors are logged and recorded as action
 * errors, and the result is success in every case.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004005;
import com.elnolin.manager.report.service.IR004005Service;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.Warehouse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R004005Action extends AbstractReportAction {
	private static final long serialVersionUID = -4950645572019971079L;
	private String endDate;
	private IMapService mapService;
	private IR004005Service reportService;
	private String kindId;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * This is a primitive int, so it stays 0 when no opKind parameter is bound.
	 */
	private int opKind;
	private Map<String, String> params;
	private List<R004005> r004005s;
	private String startDate;
	private String warehouseId;

	@Override
	public String execute() {
		try {
			// The getters return the same fields, so this call behaves the same as passing the
			// fields directly.
			this.r004005s = this.reportService.getReport(this.getEntityId(),
					this.startDate, this.endDate, this.getWarehouseId(),
					this.getKindId(), this.getOpKind());
			// params is created only after the query returns, so a failed query leaves it unset.
			this.params = new HashMap<String, String>();
			this.params.put("startDate", this.startDate);
			this.params.put("endDate", this.endDate);
			this.params.put("warehouseId", this.warehouseId);
			this.params.put("kindId", this.kindId);
			// The int is stored as decimal text; for example, 2 becomes "2".
			this.params.put("opKind", String.valueOf(opKind));

			// If no warehouse is found for the id, the name falls back to localized key
			// MULTI_000292 for the current language, shop kind and entity.
			Warehouse warehouse = this.baseService.get(
					Warehouse.class, this.warehouseId);
			if (warehouse != null) {
				this.params.put("warehouseName", warehouse.getName());
			} else {
				this.params
						.put("warehouseName",
								new String(
										this.mapService
												.getSourceValue(
														"MULTI_000292",
														Platform.getCurrentLanguage(),
														Platform.getCurrentShopKind(),
														Platform.getEntityId())));
			}

			// The kind name follows the same lookup-or-fallback rule and uses the same key.
			KindRaw kindRaw = this.baseService.get(KindRaw.class,
					this.kindId);
			if (kindRaw != null) {
				this.params.put("kindName", kindRaw.getName());
			} else {
				this.params
						.put("kindName",
								new String(
										this.mapService
												.getSourceValue(
														"MULTI_000292",
														Platform.getCurrentLanguage(),
														Platform.getCurrentShopKind(),
														Platform.getEntityId())));
			}

		} catch (Exception e) {
			// This catches failures from the query and from either lookup, and turns the message
			// into an action error.
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}

		return "success";
	}

	public String getEndDate() {
		return this.endDate;
	}

	public String getKindId() {
		return this.kindId;
	}

	public int getOpKind() {
		return this.opKind;
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public List<R004005> getR004005s() {
		return this.r004005s;
	}

	public String getStartDate() {
		return this.startDate;
	}

	public String getWarehouseId() {
		return this.warehouseId;
	}

	/**
	 * Returns the input result without querying.
	 */
	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr004005Service(IR004005Service reportService) {
		this.reportService = reportService;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public void setOpKind(int opKind) {
		this.opKind = opKind;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

}
