package com.appnext.base.utils;

import android.content.Context;

/**
 * Holds the app context. The library's caller sets it before anything else.
 */
public class AppContext {

	private static volatile Context context;

	public static void setContext(final Context context) {
		// Keeps the application context, not the one passed, so an activity given here is not
		// held; a null argument throws.
		AppContext.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

}
