package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 权限校验结果: on success the id of the user who passed the check, on failure the reason.
 */
public class CheckPermissionResult implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;

	private String message;

	private String userId;

	private CheckPermissionResult(boolean success, String message, String userId) {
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

	public String getMessage() {
		return message;
	}

	public String getUserId() {
		return userId;
	}
}
