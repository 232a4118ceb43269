/*
 * Business-rule failure for bad input or settings; as a RuntimeException, the
 * RethrowExceptionHandler rethrows it unchanged.
 */
package com.elnolin.embed.exception;

/**
 * 业务校验失败（输入或设置不合法），消息可直接展示给操作员。
 */
public class BizValidateException extends BizException {

	private static final long serialVersionUID = 1L;

	public BizValidateException(String message) {
		super(message);
	}

	public BizValidateException(String message, Throwable cause) {
		super(message, cause);
	}
}
