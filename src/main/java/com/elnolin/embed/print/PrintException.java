/*
 * Unchecked exception for print layout errors, always built with a cause.
 */
package com.elnolin.embed.print;

/**
 * 打印排版时的错误（非受检异常）
 */
public class PrintException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PrintException(String message, Throwable cause) {
		super(message, cause);
	}
}
