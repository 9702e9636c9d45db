/*
 * Makes sure the czh directory exists in the app cache directory; an existing one is left
 * untouched, so repeated calls are harmless.
 */
package com.renbezo.czh.utils;

import android.content.Context;

import java.io.File;

/**
 * Prepares the app's cache directory.
 */
public class CacheFileManager {

	/**
	 * Creates the cache directory "czh" under the app's cache dir when it is missing.
	 */
	public static void init(Context context) {
		File dir = new File(context.getCacheDir(), "czh");
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
