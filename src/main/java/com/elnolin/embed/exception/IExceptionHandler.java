package com.elnolin.embed.exception;

import android.database.sqlite.SQLiteDatabase;

/**
 * Receives what a service proxy caught. The second form is used inside an open transaction on db.
 */
public interface IExceptionHandler {

	void handlerException(Throwable t);

	void handlerException(Throwable t, SQLiteDatabase db);
}
