package com.elnolin.embed.exception;

/**
 * A business rule refused the operation; the message is meant for the user.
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
