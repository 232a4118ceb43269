/*
 * Runs the payment-method usage report for the current entity over a date range, optionally
 * narrowed to one payment kind, and stores the rows in r003004s. execute also rebuilds params with
 * the three filters and a display name for the chosen kind. A failing service call or lookup is
 * logged and recorded as an action error, and SUCCESS is returned either way.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.report.bo.R003004;
import com.elnolin.manager.report.service.IR003004Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 支付方式使用情况报表
 * 
 */
@ParentPackage(value = "jsp-default")
public class R003004Action extends AbstractReportAction {

	private static final long serialVersionUID = -7977258461837088013L;

	/* Log 对象 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private String endDate;

	private IR003004Service r003004Service;

	private Map<String, String> params;

	private List<R003004> r003004s;

	private String startDate;
	
	// 支付方式id
	private String kindPayId;

	@Override
	public String execute() {
		try {
			// kindPayId reaches the service as "0" when the request gave none, because the getter
			// substitutes it.
			this.r003004s = r003004Service.getReports(this.getEntityId(),
					this.getStartDate(), this.getEndDate(),this.getKindPayId());
			params = new HashMap<String, String>();
			params.put("startDate", this.getStartDate());// 开始日期
			params.put("endDate", this.getEndDate());// 结束日期
			params.put("kindPayId", this.getKindPayId());// 支付方式id
			// When no KindPay matches the id, including the "0" default, kindName becomes the
			// fixed label 全部 (all).
			KindPay kindPay = baseService.get(KindPay.class, this.getKindPayId());
			if (kindPay != null) {
				params.put("kindName",kindPay.getName());
			} else {
				params.put("kindName","全部");
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public List<R003004> getR003004s() {
		return r003004s;
	}

	public String getEndDate() {
		return endDate;
	}

	public Map<String, String> getParams() {
		return params;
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

	public void setIr003004Service(IR003004Service ir003004Service) {
		this.r003004Service = ir003004Service;
	}

	/**
	 * 设定
	 * 
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getKindPayId() {
		// The getter writes the default into the field, so it stays "0" for later reads in the
		// same request.
		if(kindPayId==null){
		  kindPayId="0";
		}
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

}
