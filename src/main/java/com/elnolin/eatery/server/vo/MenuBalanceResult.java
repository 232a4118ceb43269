/*
 * Two-field outcome holder: a success flag that is false until set, since it is a primitive
 * boolean, and a free-text message that is null until set.
 */
package com.elnolin.eatery.server.vo;

/**
 * Api估清菜品接口返回结果模型
 * 
 */
public class MenuBalanceResult {

	/**
	 * 是否成功
	 */
	private boolean success;

	/**
	 * 提示消息
	 */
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
