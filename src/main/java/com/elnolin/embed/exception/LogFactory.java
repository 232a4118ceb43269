package com.elnolin.embed.exception;

import android.util.Log;

/**
 * Hands out ILog instances that write to android.util.Log, tagged with the class's simple name.
 */
public class LogFactory {

	private LogFactory() {
	}

	public static ILog getLog(Class<?> clazz) {
		final String tag = clazz.getSimpleName();
		return new ILog() {
			@Override
			public void e(String msg, Throwable t) {
				Log.e(tag, msg, t);
			}
		};
	}
}
