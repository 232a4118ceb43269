/*
 * Reads and saves the opening time plan of the current entity. find looks the plan up by
 * Platform.getEntityId(). save parses openTimePlanStr, hands it to the service and keeps the
 * returned plan.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.manager.cashdesk.service.IOpenTimeService;

import org.springframework.beans.factory.annotation.Autowired;

public class OpenTimePlanAction extends ActionSupport {

	private static final long serialVersionUID = 6006957875169093438L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private IOpenTimeService openTimeService;

	private OpenTimePlan openTimePlan;
	private String openTimePlanStr;

	public String find() {
		openTimePlan = this.openTimeService.getOpenTimePlan(Platform.getEntityId());
		return SUCCESS;
	}

	public String save() {
		this.openTimePlan = gson.fromJson(this.openTimePlanStr,
				OpenTimePlan.class);
		// The field is replaced by the service's return value, so the result shows the saved plan,
		// not the parsed request.
		this.openTimePlan = this.openTimeService.saveOpenTimePlan(openTimePlan);
		return SUCCESS;
	}

	public OpenTimePlan getOpenTimePlan() {
		return openTimePlan;
	}

	public void setOpenTimePlanStr(String c) {
		this.openTimePlanStr = c;
	}
}
