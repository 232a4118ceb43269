package com.elnolin.protocol.vo;

/**
 * Answer of the remote HTTP services (JSON): code 1 = success, 0 = failure, a message and the data
 * as text.
 */
public class RemoteResult {

	private int code;

	private String message;

	private String data;

	public RemoteResult(int code, String message, String data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
