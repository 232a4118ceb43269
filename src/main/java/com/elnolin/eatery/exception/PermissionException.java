package com.elnolin.eatery.exception;

/**
 * 权限异常: the current user may not do the operation.
 */
public class PermissionException extends BizException {

	private static final long serialVersionUID = 1L;

	public PermissionException(String message) {
		super(message);
	}
}
