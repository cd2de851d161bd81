/*
 * Checks three things about DatabaseManager: its reference-counted open and close, the version
 * bump when the stored SDK version changes, and its error logging. The app context is set and the
 * singleton is cleared by reflection both before and after each test. That way no instance or open
 * database carries over from one test into the next.
 */
package com.appnext.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.appnext.base.utils.AppContext;
import com.appnext.base.utils.PreferenceHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	@Before
	public void setUp() throws Exception {
		AppContext.setContext(RuntimeEnvironment.getApplication());
		// Also cleared before each test, so the first test here never inherits an instance created
		// elsewhere.
		resetInstance();
	}

	@After
	public void resetInstance() throws Exception {
		// Reaches the singleton's field by name, so renaming "instance" in DatabaseManager breaks
		// every test here.
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void databaseClosesOnlyWhenLastOpenerCloses() {
		DatabaseManager manager = DatabaseManager.getInstance();
		SQLiteDatabase database = manager.openDatabase();
		// A second open returns the same object rather than a new connection.
		assertSame(database, manager.openDatabase());

		manager.closeDatabase();
		// Still open after one close, because one opener remains. The second close drops the count
		// to zero and closes the database.
		assertTrue(database.isOpen());
		manager.closeDatabase();
		assertFalse(database.isOpen());
	}

	@Test
	public void versionRisesOnlyWhenStoredSdkVersionDiffers() throws Exception {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		assertEquals(1, database.getVersion());
		ContentValues row = new ContentValues();
		row.put("key", "k1");
		// A row is written at version 1 to show later whether an upgrade dropped the table.
		database.insertOrThrow("cache", null, row);
		restart();

		database = DatabaseManager.getInstance().openDatabase();
		// The stored SDK version is unchanged, so there is no upgrade and the row survives.
		assertEquals(1, database.getVersion());
		assertEquals(1, DatabaseUtils.queryNumEntries(database, "cache"));
		// Changing the stored SDK version makes the next open use version 2. DatabaseHelper's
		// upgrade then drops and recreates the cache table, leaving 0 rows.
		PreferenceHelper.getPreferences().putString("moments_sdk_version", "4.5.6");
		restart();

		database = DatabaseManager.getInstance().openDatabase();
		assertEquals(2, database.getVersion());
		assertEquals(0, DatabaseUtils.queryNumEntries(database, "cache"));
		DatabaseManager.getInstance().closeDatabase();
	}

	@Test
	public void handleErrorLogsTheMessage() {
		DatabaseManager.getInstance().handleError(DatabaseManager.ErrorType.DatabaseOrDiskFull, new Exception("disk full"));

		// The exception's message must appear in the log at error level.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR && "disk full".equals(log.msg)));
	}

	/** Closes the database and drops the singleton, as a new start of the app would. */
	private void restart() throws Exception {
		// Closing first matters, so the database is not left open when the singleton is dropped.
		DatabaseManager.getInstance().closeDatabase();
		resetInstance();
	}

}
