package com.elnolin.eatery.actions;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import com.opensymphony.xwork2.Preparable;

import org.apache.struts2.convention.annotation.Result;

@Result(name = "success", type = "json", params = {
		// Serialize inherited properties too.
		"ignoreHierarchy", "false",
		// Exclude all properties with null value.
		"excludeNullProperties", "true" })
public abstract class BaseAction<T> extends ActionSupport implements ModelDriven<T> , Preparable {

	private static final long serialVersionUID = 5805861289253632954L;

	private boolean success = true;
	private String message;

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}

	/* (non-Javadoc)
	 * 由框架在执行前调用
	 * @see com.opensymphony.xwork2.Preparable#prepare()
	 */
	@Override
	public void prepare() {
		
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param success
	 *            the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
