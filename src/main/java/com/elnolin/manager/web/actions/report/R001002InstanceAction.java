/*
 * Serves one report request that loads the instance rows of a single order for the current entity.
 * Struts sets orderId through its setter before execute runs. execute asks the injected service
 * for the rows, and the view reads them through getInstances. A failure is logged and recorded as
 * an action error, and the result is still SUCCESS.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.manager.report.service.IR001002Service;

import java.util.List;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage(value = "jsp-default")
public class R001002InstanceAction extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;
	/**
	 * Filled through setIr001002Service, and execute dereferences it, so it must be wired before
	 * execute runs.
	 */
	private IR001002Service reportService;
	private String orderId;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private List<R001002OrderInstance> instances;

	@Override
	public String execute() {
		try {
			instances = reportService.getOrderInstances(this.getEntityId(), orderId);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String getOrderId() {
		return orderId;
	}

	public List<R001002OrderInstance> getInstances() {
		return instances;
	}

	public String input() {
		return INPUT;
	}

	public void setIr001002Service(IR001002Service reportService) {
		this.reportService = reportService;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
