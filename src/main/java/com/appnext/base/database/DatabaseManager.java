package com.appnext.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.appnext.base.ErrorReporter;
import com.appnext.base.utils.AppContext;
import com.appnext.base.utils.PreferenceHelper;

/**
 * 
 * The DatabaseManager manages the open and close of the db by keeping a counter
 * of open count and close count, A db is opened only when the counter equals 1
 * In the same way, the db is closed only when the counter equals 0
 * 
 * 
 */

public class DatabaseManager {

	private static final String TAG = "DatabaseManager";

	/**
	 * A helper that is responsible for creating/deleting/upgrading db tables
	 */
	private static DatabaseHelper openHelper;
	private static volatile DatabaseManager instance;
	private SQLiteDatabase database;
	private static boolean dbInitialized;

	private Integer openCount = 0;

	private static final String DATABASE_VERSION_KEY = "database_version";

	/**
	 * Increments the stored database version whenever the stored SDK version
	 * differs from the current one.
	 * 
	 * @return the database version to use
	 */
	private static int updateDatabaseVersion() {
		// The version only grows. It goes up by one on each start where the stored SDK version
		// string is missing or differs from the current one. For example, a stored 3 with "4.5.6"
		// gives 4, and the very first start gives 1.
		int version = PreferenceHelper.getPreferences().getInt(DATABASE_VERSION_KEY, 0);

		String saveVersion = PreferenceHelper.getPreferences().getString("moments_sdk_version", null);
		if (saveVersion != null) {
			saveVersion = saveVersion.trim();
		}

		if (saveVersion == null || !(saveVersion.equals("4.5.7"))) {
			version++;

			PreferenceHelper.getPreferences().putInt(DATABASE_VERSION_KEY, version);
		}

		// This is written after the check, so later starts with the same SDK keep the same
		// version.
		PreferenceHelper.getPreferences().putString("moments_sdk_version", "4.5.7");

		return version;
	}

	/**
	 * private singleton constructor for class, initialize an SQLiteOpenHelper
	 * 
	 * @param context
	 *            must be the app context - application context
	 */
	private DatabaseManager(final Context context, final int version) {
		openHelper = DatabaseHelper.create(context, version);
	}

	/**
	 * @return instance - A singleton instance of the DatabaseManager
	 */
	public static DatabaseManager getInstance() {
		// init rechecks under its lock, so concurrent first calls still create only one instance.
		if (instance == null) {
			init(AppContext.getContext());
		}
		return instance;
	}

	/**
	 * Creates the singleton instance if it does not exist yet
	 * 
	 * @param context
	 *            must be the app context - application context, since it have a
	 *            life cycle of the app
	 */
	public static synchronized void init(final Context context) {
		if (instance == null) {
			int version = updateDatabaseVersion();
			// The application context is kept because the helper lives as long as the singleton.
			instance = new DatabaseManager(context.getApplicationContext(), version);
			dbInitialized = PreferenceHelper.getPreferences().getBoolean("db_init", false);
		}
	}

	public static enum ErrorType {
		Global, DatabaseOrDiskFull
	}

	public void handleError(ErrorType type, final Exception e) {
		switch (type) {
		case Global:
		case DatabaseOrDiskFull:
			// Both types are reported the same way. Only the message is passed on, not the
			// original stack trace.
			ErrorReporter.report(new Exception(e.getMessage()));
			break;
		default:
			break;
		}
	}

	/**
	 * Open the database if it is the first opener, do nothing otherwise
	 * 
	 * @return mDatabase - a singleton instance of the database.
	 */
	public synchronized SQLiteDatabase openDatabase() {

		// Change count
		this.openCount++;

		// Open once and only once, by locking this code,
		// only one thread will be able to pass from this point.
		if (this.openCount == 1) {
			this.database = openHelper.getWritableDatabase();
		}

		return this.database;
	}

	/**
	 * Lower the open count and close the database if it is the last opener,
	 * otherwise do nothing
	 */
	public synchronized void closeDatabase() {

		// Each openDatabase must be matched by one closeDatabase. The database closes only when
		// the count returns to zero.
		this.openCount--;
		// Close if it is the last one
		if (this.openCount == 0) {
			this.database.close();
		}
	}

}
