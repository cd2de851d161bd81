/*
 * Wraps the "appnext_base" SharedPreferences file of the context held by AppContext, with typed
 * reads that take a default and writes that apply at once.
 */
package com.appnext.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the library's one SharedPreferences file of the app context.
 */
public class PreferenceHelper {

	private static final String PREFERENCES_NAME = "appnext_base";

	private final SharedPreferences preferences;

	private PreferenceHelper(final SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static PreferenceHelper getPreferences() {
		// Builds a new wrapper on every call. AppContext.setContext must have run first, or
		// getContext returns null and this throws NullPointerException.
		return new PreferenceHelper(AppContext.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		// apply() writes to disk in the background, but the next read already sees the new value.
		preferences.edit().putInt(key, value).apply();
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

}
