package com.elnolin.eatery.helper;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The cash register's SQLite database file, opened (and created if missing) on first use. A new
 * database gets the schema shipped as /embed/schema.sql (its version then becomes 1).
 */
public class DBHelper implements IDatabaseProvider {

	/** SharedPreferences keys of the sync state that belongs to the data in the database */
	private static final String[] SYNC_KEYS = { "eId", "sId", "dataCount" };

	private static final String SCHEMA = "/embed/schema.sql";

	private static final int SCHEMA_VERSION = 1;

	private final File dbFile;

	private SQLiteDatabase database;

	public DBHelper(File dbFile) {
		this.dbFile = dbFile;
	}

	@Override
	public synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			File parent = dbFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			if (database.getVersion() == 0) {
				createSchema(database);
			}
		}
		return database;
	}

	/**
	 * Closes the database; the next getDatabase opens it again.
	 */
	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Runs the schema script in one transaction: statements end with ";" at the end of a line,
	 * lines starting with "--" are comments.
	 */
	private static void createSchema(SQLiteDatabase db) {
		InputStream in = DBHelper.class.getResourceAsStream(SCHEMA);
		if (in == null) {
			throw new IllegalStateException("Missing " + SCHEMA);
		}
		boolean success = false;
		db.beginTransaction();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				if (trimmed.startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (trimmed.endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			db.setVersion(SCHEMA_VERSION);
			success = true;
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + SCHEMA, e);
		} finally {
			endTransaction(success, db);
			try {
				in.close();
			} catch (IOException e) {
				// read already done or failed
			}
		}
	}

	/**
	 * Ends the transaction opened on db, committing it when success is true and rolling it back
	 * otherwise. Does nothing when db has no open transaction.
	 */
	public static void endTransaction(boolean success, SQLiteDatabase db) {
		if (db == null || !db.inTransaction()) {
			return;
		}
		if (success) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
	}

	/**
	 * Empties every table (the schema stays) and removes the stored sync state (entity, shop and
	 * record count) from sp, so the next sync starts from scratch.
	 */
	public void resetDB(SharedPreferences sp) {
		SQLiteDatabase db = getDatabase();
		List<String> tables = new ArrayList<String>();
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name not like 'sqlite_%' and name<>'android_metadata'", null);
		try {
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		boolean success = false;
		db.beginTransaction();
		try {
			for (String table : tables) {
				db.execSQL("delete from \"" + table + "\"");
			}
			success = true;
		} finally {
			endTransaction(success, db);
		}
		SharedPreferences.Editor editor = sp.edit();
		for (String key : SYNC_KEYS) {
			editor.remove(key);
		}
		editor.commit();
	}
}
