/*
 * Serves two report views over one service: execute loads R100005 summary rows for the entity and
 * date range and records those dates in params. listDetail loads R100005Detail rows, narrowed
 * further by shop and spell. Both methods catch any exception, log it, add it as an action error
 * and still return SUCCESS, so the view renders with whatever list was last assigned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R100005;
import com.elnolin.eatery.report.bo.R100005Detail;
import com.elnolin.manager.report.service.IR100005Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R100005DetailAction extends AbstractJqGridAction<R100005> {
	private static final long serialVersionUID = -4950645572019971079L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Autowired(required = true)
	private IR100005Service ir100005Service;
	
	/**
	 * Summary rows from execute, exposed to the view only through getR100005s; not assigned when
	 * the service call throws.
	 */
	private List<R100005> records2;
	
	@Override
	public String execute() {
		try {
			records2 = ir100005Service.getReport(this.getEntityId(), this.getStartDate(), this.getEndDate());
			params = new HashMap<String, Object>();
			params.put("startDate", startDate);
			params.put("endDate", endDate);
		} catch(Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}
	
	public List<R100005> getR100005s() {
		return records2;
	}
	
	public String input() {
		return "input";
	}
	
	// 明细
	private List<R100005Detail> details;
	// 分店
	private String shopEntityId = "0";
	private String spell;
	
	/**
	 * Passes shopEntityId, which starts as "0" unless set, and spell as extra filters. params is
	 * replaced with an empty map only after the service call returns, so on failure it keeps its
	 * prior value.
	 */
	public String listDetail() {
		try {
			this.setDetails(ir100005Service.getDetailReport(
					this.getEntityId(),
					this.getStartDate(),
					this.getEndDate(),
					this.getShopEntityId(),
					this.getSpell()));
			params = new HashMap<String, Object>();
		} catch(Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public List<R100005Detail> getDetails() {
		return details;
	}

	public void setDetails(List<R100005Detail> details) {
		this.details = details;
	}

	public String getShopEntityId() {
		return shopEntityId;
	}

	public void setShopEntityId(String shopEntityId) {
		this.shopEntityId = shopEntityId;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}
}
