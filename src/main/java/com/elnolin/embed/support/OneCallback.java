package com.elnolin.embed.support;

import android.database.Cursor;

/**
 * Callbacks for single-value queries (count, sum): they read column 0 of the row.
 */
public class OneCallback {

	private OneCallback() {
	}

	public static final IExecuteCallback INT_EXECUTE_CALLBACK = new IExecuteCallback() {
		@Override
		public Object execute(Cursor c) {
			return c.getInt(0);
		}
	};

	public static final IExecuteCallback DOUBLE_EXECUTE_CALLBACK = new IExecuteCallback() {
		@Override
		public Object execute(Cursor c) {
			return c.getDouble(0);
		}
	};
}
