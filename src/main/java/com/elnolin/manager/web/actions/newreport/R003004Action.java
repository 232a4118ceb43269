/*
 * Builds the payment-method statistics for the date range, filtered by a payment kind id. It also
 * records the filters in params and a display name for the chosen kind.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.report.bo.R003004;
import com.elnolin.manager.report.service.IR003004Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 付款方式统计
 */

@SuppressWarnings("rawtypes")
public class R003004Action extends AbstractJqGridAction<R003004> {
	private static final long serialVersionUID = -7977258461837088013L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@SuppressWarnings("unchecked")
	@Autowired(required = true)
	private IR003004Service ir003004Service;

	private List<R003004> results;
	private String kindPayId;// 付款分类Id

	@Override
	public String execute() {
		try {
			results = ir003004Service.getReports(getEntityId(), getStartDate(),
					getEndDate(), getKindPayId());
			params = new HashMap<>();
			params.put("startDate", getStartDate());
			params.put("endDate", getEndDate());
			params.put("kindPayId", getKindPayId());
			KindPay pay = baseService.get(KindPay.class, getKindPayId());
			// A missing KindPay gives the hard-coded text "全部" here rather than a localized map
			// value.
			params.put("kindName",pay==null?"全部":pay.getName());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public List<R003004> getR003004s() {
		return results;
	}

	public String input() {
		return "input";
	}

	public String getKindPayId() {
		// A null id is replaced by "0" and stored, so execute and later reads all see "0". An
		// empty string is kept as it is.
		if(kindPayId==null){
			kindPayId = "0";
		}
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

}
