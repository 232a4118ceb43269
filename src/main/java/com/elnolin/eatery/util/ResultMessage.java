package com.elnolin.eatery.util;

/**
 * Answer to the iPhone client (sent as JSON): success flag and message.
 */
public class ResultMessage {

	private final boolean success;

	private final String message;

	public ResultMessage(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
