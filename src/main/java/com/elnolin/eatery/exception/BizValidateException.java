package com.elnolin.eatery.exception;

/**
 * 校验异常: the input failed a validation. The message is shown to the user.
 */
public class BizValidateException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BizValidateException(String message) {
		super(message);
	}
}
