/*
 * Serves a report page. execute passes the entity id and the bound period, warehouse, kind and
 * query-info values to the injected report service, and keeps the rows for getR004009s. It also
 * fills params with the filters and display names looked up through baseService. Every path
 * returns "success"; input returns "input".
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004009;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.manager.report.service.IR004009Service;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.Warehouse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R004009Action extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private IMapService mapService;

	private IR004009Service reportService;

	private Map<String, String> params;

	private List<R004009> records;

	private String kindId;

	private String period;

	private String warehouseId;

	private String queryInfo;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getWarehouseId() {
		return warehouseId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public String getQueryInfo() {
		return queryInfo;
	}

	public void setQueryInfo(String queryInfo) {
		this.queryInfo = queryInfo;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	@Override
	public String execute() {

		// The params map is created before the service call, so if getReport throws, getParams
		// returns an empty map rather than null.
		try {
			// 参数信息
			params = new HashMap<String, String>();
			// 取得当前的列表
			records = reportService.getReport(getEntityId(), getPeriod(), getWarehouseId(), getKindId(), getQueryInfo());

			// queryInfo goes only to the service and is not copied into params.
			params.put("period", getPeriod());
			params.put("warehouseId", getWarehouseId());
			// Either id may be null as received. A lookup that finds nothing puts the localized
			// MULTI_000292 text in place of the name.
			Warehouse warehouse = baseService.get(Warehouse.class, warehouseId);
			if(warehouse != null) {
				params.put("warehouseName", warehouse.getName());
			}else {
				params.put("warehouseName", new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
			}
			KindRaw raw = baseService.get(KindRaw.class, kindId);
			if(raw != null) {
				params.put("kindName", raw.getName());
			} else {
				params.put("kindName", new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
			}

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}

		// The caught-exception path also ends here, so the view shows the action error while
		// records may still be null.
		return "success";
	}

	public Map<String, String> getParams() {
		return params;
	}

	public List<R004009> getR004009s() {
		return records;
	}

	public String input() {
		return "input";
	}

	public void setIr004009Service(IR004009Service reportService) {
		this.reportService = reportService;
	}

	/**
	 * Assigns the baseService field inherited from AbstractReportAction, which execute uses for
	 * the warehouse and kind lookups.
	 */
	public void setIBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

}
