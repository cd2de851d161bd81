/*
 * Holds preference key names, a few process-wide strings, and helpers that read and write string
 * values in the app's "app_data" SharedPreferences file. Callers store values under the key
 * constants and read them back later, with "NA" standing for a key that was never set.
 */
package com.games.apps.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference keys and app-wide values, kept in one SharedPreferences file of the app.
 */
public class AppStatic {

	private static final String PREFS_NAME = "app_data";

	public static final String KEY_APPID = "app_id";
	public static final String PARAM_OSVER = "osver";
	public static final String PARAM_IMEI = "imei";
	public static final String PARAM_AID = "aid";
	public static final String PARAM_CS = "cs";
	public static final String PARAM_ORIENT = "orient";
	public static final String PARAM_NETWORK = "network";
	public static final String PARAM_APPVER = "appver";
	public static final String PARAM_TAB = "tab";
	public static final String PARAM_MCC = "mcc";
	public static final String PARAM_MNC = "mnc";
	public static final String PARAM_MAKE = "make";
	public static final String PARAM_MODEL = "model";
	public static final String PARAM_UA = "ua";
	public static final String PARAM_COUNTRY_CODE = "country_code";
	public static final String PARAM_LANGCODE = "langcode";
	public static final String PARAM_LANGUAGE = "language";
	/**
	 * Stored under the text shown, which differs from the constant's name. Changing the string
	 * would leave values already saved under the old key unread.
	 */
	public static final String PARAM_CARRIER = "career";
	public static final String PARAM_ISD = "isd";
	public static final String PARAM_APP = "app";
	public static final String PARAM_ADID = "adid";
	public static final String PARAM_LATI = "lati";
	public static final String PARAM_LONGI = "longi";
	public static final String PARAM_ZIP = "zip";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_EMAIL = "email";
	public static final String PARAM_GENDER = "gender";
	public static final String PARAM_AGE = "age";
	public static final String PARAM_DOB = "dob";

	/**
	 * Mutable statics shared across the whole process. They start null and hold whatever a caller
	 * last assigned.
	 */
	public static String _APP_ID;
	public static String _ADID;
	public static String _USER_AGENT;

	/**
	 * Resource id by name in the app's own package; 0 when there is none.
	 */
	public static int getIdentifier(Context ctx, String name, String type) {
		// Only the app's own package is searched. MainPanelActivity uses this to find its extra
		// layout by name at runtime.
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static void setAppDataToPrefs(Context ctx, String key, String value) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// apply() commits asynchronously, but SharedPreferences updates its memory copy first, so
		// an immediate getAppDataFromPrefs returns the new value.
		prefs.edit().putString(key, value).apply();
	}

	/**
	 * A key that was never set reads "NA".
	 */
	public static String getAppDataFromPrefs(Context ctx, String key) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Reading a key that holds a non-string value throws ClassCastException rather than
		// returning "NA".
		return prefs.getString(key, "NA");
	}
}
