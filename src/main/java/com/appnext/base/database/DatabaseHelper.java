package com.appnext.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the table that CacheEntry rows are kept in, and makes it anew on each upgrade, so a new
 * SDK version starts with a fresh cache.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "appnext_base.db";

	private DatabaseHelper(final Context context, final int version) {
		super(context, DATABASE_NAME, null, version);
	}

	public static DatabaseHelper create(final Context context, final int version) {
		return new DatabaseHelper(context, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// key is the primary key, so a second row with the same key is refused; enabled is 0
		// unless a row sets it.
		db.execSQL("CREATE TABLE cache (title TEXT, description TEXT, imageUrl TEXT, packageName TEXT, "
				+ "category TEXT, key TEXT PRIMARY KEY, enabled INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every cached row is dropped on an upgrade and nothing is carried over; the test sees one
		// row become none when the version rises from 1 to 2.
		db.execSQL("DROP TABLE IF EXISTS cache");
		onCreate(db);
	}

}
