package com.elnolin.eatery.helper;

import android.database.sqlite.SQLiteDatabase;

/**
 * Gives access to the cash register's local database.
 */
public interface IDatabaseProvider {

	SQLiteDatabase getDatabase();
}
