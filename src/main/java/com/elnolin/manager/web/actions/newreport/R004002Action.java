/*
 * Builds the warehouse in/out stock report. execute parses opKind as an integer, substitutes "%"
 * for a blank spell, and queries by warehouse and date range. It then fills params with the raw
 * filters and a warehouse name, which falls back to the localized MULTI_000292 text.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004002;
import com.elnolin.manager.report.service.IR004002Service;
import com.elnolin.raw.bo.Warehouse;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 仓库出入库统计报表
 */

@SuppressWarnings("rawtypes")
public class R004002Action extends AbstractJqGridAction<R004002> {
	private static final long serialVersionUID = -4950645572019971079L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired(required = true)
	private IR004002Service ir004002Service;

	private List<R004002> results;
	private String warehouseId;// 仓库
	private String spell;
	private String opKind;

	/**
	 * 入出库单据
	 */
	@Override
	public String execute() {
		try {
			// A null or non-numeric opKind makes Integer.valueOf throw NumberFormatException. The
			// exception is caught below, so results and params are left unset, an action error is
			// added, and SUCCESS is returned.
			int kind = Integer.valueOf(this.opKind);
			// A null or whitespace-only spell is sent to the service as "%". params below still
			// records the raw spell, including null.
			results = ir004002Service.getReport(getEntityId(), startDate,
					endDate, warehouseId, (spell == null || spell.trim()
							.length() == 0) ? "%" : spell, kind);
			params = new HashMap<>();
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			params.put("spell", spell);
			params.put("warehouseId", warehouseId);
			params.put("opKind", this.opKind);
			// warehouseId is not defaulted here, so a null id goes straight to the lookup.
			Warehouse warehouse = baseService.get(Warehouse.class, warehouseId);
			params.put(
					"warehouseName",
					warehouse == null ? new String(mapService.getSourceValue(
							"MULTI_000292", Platform.getCurrentLanguage(),
							Platform.getCurrentShopKind(), Platform.getEntityId()))
							: warehouse.getName());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public List<R004002> getR004002s() {
		return results;
	}

	public String input() {
		return "input";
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

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

}
