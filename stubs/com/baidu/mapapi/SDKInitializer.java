/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry here serves.
 * The map is a renderer: this stand-in draws no tiles and makes no network call.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Start-up of the map SDK. The stand-in needs no key and no native library, so there is nothing
 * to set up.
 */
public class SDKInitializer {

	/**
	 * Called once from the Application's onCreate; does nothing here.
	 */
	public static void initialize(Context context) {
	}

}
