/*
 * Serves a raw-material stock report for the current entity over a date range, filtered by
 * supplier and operation kind. execute loads summary rows into r004001s and fills params;
 * detailList loads detail rows into details, further narrowed by rawId, and leaves params
 * untouched. Both read the filter fields directly instead of through getters, and both log
 * failures, record an action error and return SUCCESS.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R004001;
import com.elnolin.eatery.report.bo.R004001Detail;
import com.elnolin.manager.report.service.IR004001Service;
import com.elnolin.raw.bo.Supply;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 指定时间段内，各种原料的入库出库量
 */
@ParentPackage(value = "jsp-default")
public class R004001Action extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	/* Log 对象 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private String endDate;

	private IR004001Service r004001Service;

	private Map<String, String> params;

	private List<R004001> r004001s;
	
	private List<R004001Detail> details;

	/**
	 * 开始日期
	 */
	private String startDate;
	
	/**
	 * 供应商ID
	 */
	private String supplyId;
	
	private String rawId;
	
	private Integer opKind;

	public String getSupplyId() {
		return supplyId;
	}

	public void setSupplyId(String supplyId) {
		this.supplyId = supplyId;
	}

	public Integer getOpKind() {
		return opKind;
	}

	public void setOpKind(Integer opKind) {
		this.opKind = opKind;
	}

	@Override
	public String execute() {
		try {
			// Null supplyId or opKind are passed on unchanged; unlike the payment and menu
			// reports, no default is substituted.
			this.r004001s = r004001Service.getReport(this.getEntityId(),
					this.startDate, this.endDate, supplyId,opKind);
			params = new HashMap<String, String>();
			params.put("startDate", this.startDate);// 开始日期
			params.put("endDate", this.endDate);// 结束日期
			params.put("supplyId", this.supplyId);// 供应商ID
			// supplyName is added only when a Supply matches supplyId; otherwise the key is absent
			// and no fallback name is set.
			Supply supply = this.baseService.get(Supply.class, this.supplyId);
			if(supply!=null){
				params.put("supplyName", supply.getName());
			}
			// String.valueOf turns a null opKind into the text "null" in params.
			params.put("opType", String.valueOf(opKind));// 操作类型，出库或入库
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}
	
	public String detailList(){
		try {
			// Same filters as the summary plus rawId; a null rawId passes through unchanged.
			this.details = r004001Service.getDetailReport(this.getEntityId(),
					startDate, endDate,supplyId,rawId,opKind);
		} catch (Exception e) {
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

	public List<R004001> getR004001s() {
		return r004001s;
	}
	
	public String getStartDate() {
		return startDate;
	}

	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr004001Service(IR004001Service r004001Service) {
		this.r004001Service = r004001Service;
	}

	/**
	 * 设定
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public List<R004001Detail> getDetails() {
		return details;
	}

	public void setDetails(List<R004001Detail> details) {
		this.details = details;
	}

	public String getRawId() {
		return rawId;
	}

	public void setRawId(String rawId) {
		this.rawId = rawId;
	}
}
