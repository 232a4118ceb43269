/*
 * Carries the outcome of a permission check. The success factory fills userId and leaves message
 * null; the error factory does the reverse. The no-argument constructor and the setters allow any
 * combination of the three values.
 */
package com.elnolin.embed.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 权限校验结果：成功时带通过校验的用户ID，失败时带原因
 */
public class CheckPermissionResult implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;

	private String message;

	private String userId;

	/**
	 * Leaves success false and both strings null until the setters run.
	 */
	public CheckPermissionResult() {
	}

	public CheckPermissionResult(boolean success, String message, String userId) {
		this.success = success;
		this.message = message;
		this.userId = userId;
	}

	public static CheckPermissionResult success(String userId) {
		return new CheckPermissionResult(true, null, userId);
	}

	public static CheckPermissionResult error(String message) {
		return new CheckPermissionResult(false, message, null);
	}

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
