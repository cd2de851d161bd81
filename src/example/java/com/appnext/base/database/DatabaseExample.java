package com.appnext.base.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.appnext.base.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example: the caller hands in the app context first, then opens and closes the
 * database through DatabaseManager, one close for each open.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseExample {

	@Test
	public void openAndClose() {
		AppContext.setContext(RuntimeEnvironment.getApplication());

		DatabaseManager manager = DatabaseManager.getInstance();
		SQLiteDatabase database = manager.openDatabase();
		// A second open before any close; the manager counts opens, so the database stays open
		// until both closes below have run.
		manager.openDatabase();

		System.out.println("database version " + database.getVersion());
		try (Cursor cursor = database.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = ?", new String[] { "table" })) {
			while (cursor.moveToNext()) {
				System.out.println("table " + cursor.getString(0) + ": " + cursor.getString(1));
			}
		}

		// The first close only lowers the count; the database closes on the second, matching the
		// two opens.
		manager.closeDatabase();
		manager.closeDatabase();
	}

}
