package com.elnolin.embed.support;

import android.database.Cursor;

/**
 * Turns the current row of a cursor into an object.
 */
public interface IExecuteCallback {

	Object execute(Cursor c);
}
