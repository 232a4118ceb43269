package com.elnolin.eatery.exception;

/**
 * 业务异常: a business rule was broken. The message is shown to the user (often a MULTI_ code).
 */
public class BizException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BizException(String message) {
		super(message);
	}

	public BizException(String message, Throwable cause) {
		super(message, cause);
	}
}
