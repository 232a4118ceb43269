/*
 * Processes the submitted items for a logged-in user through the order service's processItems. It
 * reports the outcome as a Boolean model equal to the success flag.
 */
package com.elnolin.eatery.actions.devices;

import com.elnolin.eatery.actions.AbstractSessionSupport;
import com.elnolin.eatery.print.IOrderInfoVOService;
import com.elnolin.eatery.security.bo.User;

import org.springframework.beans.factory.annotation.Autowired;

public class ProcessAction extends AbstractSessionSupport<Boolean> {

	private static final long serialVersionUID = -3594989581963179170L;
	private Boolean model;

	@Override
	public Boolean getModel() {
		return model;
	}

	@Autowired
	private IOrderInfoVOService orderInfoVOService;

	private String[] items;

	@SuppressWarnings("unchecked")
	public String execute() {
		User user = getUser();
		// No user gives a null model with success false, while the result name stays SUCCESS.
		if (user == null) {
			setSuccess(false);
			addActionError("MULTI_000771");
			model = null;
			return SUCCESS;
		}
		try {
			orderInfoVOService.processItems(items);
		} catch (Exception e) {
			this.addActionError(e.getMessage());
			setSuccess(false);
		}
		// True unless processItems threw; the exception message becomes an action error.
		model = this.isSuccess();
		return SUCCESS;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(String[] items) {
		this.items = items;
	}

}
