package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Outcome of a handheld (IPdaService) operation: whether it succeeded, the reason when it did not,
 * and what it answers (an order, seats, reservations).
 */
public class BaseResult implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;

	private String message;

	private Object data;

	public BaseResult(boolean success, String message, Object data) {
		this.success = success;
		this.message = message;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
