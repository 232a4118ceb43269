/*
 * Carries a result as an int code, a text message and a string data payload, with plain getters
 * and setters and no checks.
 */
package com.elnolin.eatery.server.message;

public class MessageResultVo {
	
	private int code;
	
	private String message;
	
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	
}
