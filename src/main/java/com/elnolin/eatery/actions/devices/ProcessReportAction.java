/*
 * Fetches all process info records from the order service as the model. Failures set success to
 * false and add the exception text after the message key.
 */
package com.elnolin.eatery.actions.devices;

import com.elnolin.eatery.actions.AbstractSessionSupport;
import com.elnolin.eatery.print.IOrderInfoVOService;
import com.elnolin.eatery.vo.ProcessInfoVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ProcessReportAction extends AbstractSessionSupport<List<ProcessInfoVO>> {

	private static final long serialVersionUID = -119740276166731727L;

	private List<ProcessInfoVO> processInfos;

	@Autowired
	private IOrderInfoVOService orderInfoVOService;

	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.ActionSupport#execute()
	 */
	@SuppressWarnings("unchecked")
	public String execute() {
		try {
			processInfos = orderInfoVOService.getProcessInfoVOs();
		} catch (Exception e) {
			setSuccess(false);
			addActionError("MULTI_000895" + e.getMessage());
		}
		// An empty or null list adds an informational message, including after a failure; success
		// is changed only by an exception.
		if (processInfos == null || processInfos.isEmpty()) {
			addActionMessage("MULTI_000819");
		}
		return SUCCESS;
	}

	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.ModelDriven#getModel()
	 */
	@Override
	public List<ProcessInfoVO> getModel() {
		return processInfos;
	}
}
