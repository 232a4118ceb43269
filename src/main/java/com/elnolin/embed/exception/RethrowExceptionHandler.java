package com.elnolin.embed.exception;

import android.database.sqlite.SQLiteDatabase;

/**
 * Logs what a service proxy caught and throws it on, so the caller (e.g. the HTTP servlets) sees
 * the failure instead of the proxy's fallback value. Inside a transaction the proxy's finally
 * block still rolls it back.
 */
public class RethrowExceptionHandler implements IExceptionHandler {

	private static final ILog log = LogFactory.getLog(RethrowExceptionHandler.class);

	@Override
	public void handlerException(Throwable t) {
		log.e(t.getMessage(), t);
		if (t instanceof RuntimeException) {
			throw (RuntimeException) t;
		}
		if (t instanceof Error) {
			throw (Error) t;
		}
		throw new BizException(t.getMessage(), t);
	}

	@Override
	public void handlerException(Throwable t, SQLiteDatabase db) {
		handlerException(t);
	}
}
