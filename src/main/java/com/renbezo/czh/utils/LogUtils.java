/*
 * Static wrappers around Log.d that all use one tag, with println splitting long text.
 */
package com.renbezo.czh.utils;

import android.util.Log;

/**
 * Debug logging under the tag "czh".
 */
public class LogUtils {

	private static final String TAG = "czh";

	/** Longest text logcat keeps in one entry. */
	private static final int CHUNK = 4000;

	/**
	 * Logs msg, split into entries of at most 4000 characters so long JSON replies stay whole.
	 */
	public static void println(String msg) {
		// A null msg logs "null" rather than throwing.
		String text = String.valueOf(msg);
		int start = 0;
		// The do-while logs an empty string once; 9000 characters give entries 0-4000, 4000-8000
		// and 8000-9000.
		do {
			Log.d(TAG, text.substring(start, Math.min(text.length(), start + CHUNK)));
			start += CHUNK;
		} while (start < text.length());
	}

	/**
	 * Logs msg as one entry; logcat may cut a very long one.
	 */
	public static void print(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
