/*
 * Builds the raw-material inventory report. execute defaults a null warehouse or kind id to "0",
 * queries with the showZero flag, and then resolves warehouse and kind names. Each name falls back
 * to the localized MULTI_000292 text when its entity is not found. getExcelReportFileName builds a
 * date-stamped export name from a localized pattern.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004003;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR004003Service;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.Warehouse;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 原材料库存报表
 */

@SuppressWarnings("rawtypes")
public class R004003Action extends AbstractJqGridAction<R004003> {
	private static final long serialVersionUID = -4950645572019971079L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired(required = true)
	private IR004003Service ir004003Service;
	private String warehouseId;
	private List<R004003> results;
	private String kindId;//原材料分类
	/**
	 * May be null when the request omits it; it is passed to the service unchanged.
	 */
	private Integer showZero;//是否显示零库存

	@Override
	public String execute() {
		try {
			// Only null is defaulted. An empty string is kept and used as is in the query and the
			// lookups.
			if(kindId == null){
				kindId = "0";
			}
			if(warehouseId == null){
				warehouseId = "0";
			}
			results = ir004003Service.getReport(getEntityId(), startDate,
					endDate, warehouseId,kindId,showZero);
			params = new HashMap<>();
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			params.put("warehouseId", warehouseId);
			params.put("kindId", kindId);
			// String.valueOf of a null Integer gives the text "null", so params then holds "null"
			// rather than no value.
			params.put("showZero", String.valueOf(showZero));
			Warehouse warehouse = baseService.get(Warehouse.class, warehouseId);
			if(warehouse!=null){
				params.put("warehouseName", warehouse.getName());
			}else{
				params.put("warehouseName", new String(mapService.getSourceValue(
						"MULTI_000292", Platform.getCurrentLanguage(),
						Platform.getCurrentShopKind(), Platform.getEntityId())));
			}
			// The kind lookup uses the possibly defaulted "0". If nothing is found under that id,
			// kindName gets the fallback text.
			KindRaw kind = baseService.get(KindRaw.class, kindId);
			if(kind!=null){
				params.put("kindName", kind.getName());
			}else{
				params.put("kindName", new String(mapService.getSourceValue(
						"MULTI_000292", Platform.getCurrentLanguage(),
						Platform.getCurrentShopKind(), Platform.getEntityId())));
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public List<R004003> getR004003s() {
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

	@Override
    protected String getExcelReportFileName() {
		String fileName = new String(mapService.getSourceValue(
    			"MULTI_000452", Platform.getCurrentLanguage(),
    			Platform.getCurrentShopKind(), Platform.getEntityId()));
    	// The fallback pattern's two %s slots receive startDate and endDate, in that order.
    	if(StringUtil.isEmpty(fileName)){
    		fileName = "raw_meterial_inventory_report(%s~%s).xls";
    	}
        return String.format(fileName, startDate, endDate);
    }

	public Integer getShowZero() {
		return showZero;
	}

	public void setShowZero(Integer showZero) {
		this.showZero = showZero;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

}
