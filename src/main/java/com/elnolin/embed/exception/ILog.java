/*
 * Logging contract with a single error method taking a message and throwable.
 */
package com.elnolin.embed.exception;

/**
 * 日志接口
 */
public interface ILog {

	void e(String msg, Throwable t);
}
