/*
 * Serves the R100006 summary report through execute and its detail rows through listDetail, both
 * backed by one injected IR100006Service. execute fetches rows for the entity and date range and
 * puts startDate and endDate into params for the view. listDetail asks for details filtered by
 * shop and spell. Failures in either method are logged and added as action errors, but the result
 * is still SUCCESS.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R100006;
import com.elnolin.eatery.report.bo.R100006Detail;
import com.elnolin.manager.report.service.IR100006Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R100006Action extends AbstractJqGridAction<R100006> {
	private static final long serialVersionUID = -7057175234523833795L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Autowired(required = true)
	private IR100006Service ir100006Service;
	
	private List<R100006> records3;

	@Override
	public String execute() {
		try {
			records3 = ir100006Service.getReport(this.getEntityId(), this.getStartDate(), this.getEndDate());
			params = new HashMap<String, Object>();
			params.put("startDate", startDate);
			params.put("endDate", endDate);
		} catch(Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}
	
	public List<R100006> getR100006s() {
		return records3;
	}
	
	public String input() {
		return "input";
	}
	
	// 明细
	private List<R100006Detail> details;
	// 分店
	private String shopEntityId = "0";
	private String spell;
	
	public String listDetail() {
		try {
			// The fourth argument is the fixed string "0", whereas R100006DetailAction passes its
			// operator field there; shopEntityId defaults to "0" when never set.
			this.setDetails(ir100006Service.getDetailReport(
					this.getEntityId(), 
					this.getStartDate(), 
					this.getEndDate(),
					"0",
					this.getShopEntityId(),
					this.getSpell()));
			// Reset only after the call returns, so if the service throws, params keeps whatever
			// it held before.
			params = new HashMap<String, Object>();
		} catch(Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public List<R100006Detail> getDetails() {
		return details;
	}

	public void setDetails(List<R100006Detail> details) {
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
