package com.appnext.base;

import android.util.Log;

/**
 * Reports the library's errors to the log.
 */
public class ErrorReporter {

	private static final String TAG = "ErrorReporter";

	/**
	 * Logs at error level under one tag with the exception's message and its stack trace;
	 * DatabaseManager's handleError ends here.
	 */
	public static void report(Exception e) {
		Log.e(TAG, e.getMessage(), e);
	}

}
