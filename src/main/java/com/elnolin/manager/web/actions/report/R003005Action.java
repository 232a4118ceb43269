/*
 * Runs a menu-category report for the current entity over a date range and a daily time window,
 * optionally narrowed to one menu kind. execute turns the hour and minute strings into HH:mm text,
 * passes them with the dates and kind id to the service, then fills params with the filters and a
 * kind display name. Any failure, including unparsable time fields, is logged and recorded as an
 * action error, and SUCCESS is returned either way.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.report.bo.R003005;
import com.elnolin.manager.report.service.IR003005Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage(value = "jsp-default")
public class R003005Action extends AbstractReportAction {

	private static final long serialVersionUID = -4112362991101835168L;

	/* Log 对象 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private String endDate;

	/** 开始日期 */
	private String startDate;
	
	/** 分类ID */
	private String kindMenuId;

	/**
	 * Label lookup used only for the kind-name fallback; set through setMapService.
	 */
	private IMapService mapService;

	private IR003005Service r003005Service;

	private Map<String, String> params;

	private List<R003005> r003005s;

	/** 开始小时 */
	private String startH;

	/** 开始分钟 */
	private String startM;

	/** 结束小时 */
	private String endH;

	/** 结束分钟 */
	private String endM;

	@Override
	public String execute() {
		// Hours wrap modulo 24 and minutes modulo 60 before zero-padding: startH "25" with startM
		// "5" gives "01:05", while "23" and "59" stay "23:59". A null or non-numeric field makes
		// new Integer throw NumberFormatException, so the catch runs and no service call is made.
		try {
			// 开始时间
			String startTimeStr = String.format("%02d:%02d", new Integer(startH).intValue() % 24,
					new Integer(startM).intValue() % 60);
			// 结束时间
			String endTimeStr = String.format("%02d:%02d", new Integer(endH).intValue() % 24,
					new Integer(endM).intValue() % 60);
			
			this.r003005s = r003005Service.findRecords(this.getEntityId(), this
					.getStartDate(), this.getEndDate(), startTimeStr,endTimeStr,this.getKindMenuId());
			params = new HashMap<String, String>();
			params.put("startDate", this.getStartDate());// 开始日期
			params.put("endDate", this.getEndDate());// 结束日期
			params.put("kindMenuId", this.getKindMenuId());// 分类ID
			// A kind id with no KindMenu, including the "0" default, gets a localized label
			// fetched by key instead of a menu name.
			KindMenu kindMenu = baseService.get(KindMenu.class, this.getKindMenuId());
			if (kindMenu != null) {
				params.put("kindName",kindMenu.getName());
			} else {
				params.put("kindName",new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(),
						Platform.getCurrentShopKind(), Platform.getEntityId())));
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEndH() {
		return endH;
	}

	public String getEndM() {
		return endM;
	}

	
	public String getKindMenuId() {
		// Null becomes "0" and is stored in the field, so the service and the KindMenu lookup both
		// see "0".
		if(kindMenuId==null){
		   kindMenuId="0";
		}
		return kindMenuId;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public List<R003005> getR003005s() {
		return r003005s;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStartH() {
		return startH;
	}

	public String getStartM() {
		return startM;
	}

	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEndH(String endH) {
		this.endH = endH;
	}

	public void setEndM(String endM) {
		this.endM = endM;
	}

	public void setIr003005Service(IR003005Service ir003005Service) {
		this.r003005Service = ir003005Service;
	}

	
	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStartH(String startH) {
		this.startH = startH;
	}

	public void setStartM(String startM) {
		this.startM = startM;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

}
