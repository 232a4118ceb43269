/*
 * Runs this report for the current entity using a date range, a warehouse, a spell filter and an
 * operation kind, all bound from request parameters, and keeps the rows for the view. It then
 * copies those filters into params and adds a display name for the warehouse. Any failure is
 * logged and recorded as an action error, but the method still returns success, so the view must
 * cope with rows or params that were never set.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004002;
import com.elnolin.manager.report.service.IR004002Service;
import com.elnolin.raw.bo.Warehouse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R004002Action extends AbstractReportAction {
	private static final long serialVersionUID = -4950645572019971079L;
	private String endDate;

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private IMapService mapService;
	private IR004002Service reportService;
	private Map<String, String> params;
	private List<R004002> r004002s;
	private String startDate;
	private String warehouseId;
	private String spell;
	private String opKind;

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	@Override
	public String execute() {
		try {
			// opKind arrives as text and is parsed here. A null or non-numeric value throws before
			// the service is called, so neither the rows nor params get set.
			int opKind = Integer.valueOf(this.opKind);
			// A null or whitespace-only spell is replaced by "%" for this call only; params below
			// still records the raw value.
			this.r004002s = this.reportService.getReport(this.getEntityId(), this.startDate,
					this.endDate, this.warehouseId, spell == null
					|| spell.trim().length() == 0 ? "%" : this.spell, opKind);
			// params is built only after the report call returns, so a failed query leaves it
			// unset.
			this.params = new HashMap<String, String>();
			this.params.put("startDate", this.startDate);
			this.params.put("endDate", this.endDate);
			this.params.put("spell", this.spell);
			this.params.put("warehouseId", this.warehouseId);
			// This stores the unparsed opKind text, not the int used for the query.
			this.params.put("opKind", this.opKind);

			// baseService is inherited from AbstractReportAction. If no warehouse matches the id,
			// the name falls back to the localized text under key MULTI_000292 for the current
			// language, shop kind and entity.
			Warehouse warehouse = this.baseService.get(
					Warehouse.class, this.warehouseId);
			this.params
					.put("warehouseName",
							warehouse == null ? new String(
									this.mapService
											.getSourceValue("MULTI_000292",
													Platform.getCurrentLanguage(),
													Platform.getCurrentShopKind(),
													Platform.getEntityId()))
									: warehouse.getName());
		} catch (Exception e) {
			// This catches failures from the parsing, the query and the lookup, and turns the
			// message into an action error for the page.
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

	public List<R004002> getR004002s() {
		return this.r004002s;
	}

	public String getStartDate() {
		return this.startDate;
	}

	/**
	 * Returns the input result without running the query.
	 */
	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr004002Service(IR004002Service reportService) {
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

	public String getOpKind() {
		return opKind;
	}

	public void setOpKind(String opKind) {
		this.opKind = opKind;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

}
