/*
 * Abstract Struts2 action base with a success flag, true until a subclass sets it false, and a
 * message, both readable through getters; as Preparable, subclasses supply prepare().
 */
package com.elnolin.main.rest.action;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;

/**
 * action基类
 */
public abstract class BaseAction extends ActionSupport implements Preparable {

	private static final long serialVersionUID = 5805861289253632954L;

	private boolean success = true;

	private String message;
	
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
