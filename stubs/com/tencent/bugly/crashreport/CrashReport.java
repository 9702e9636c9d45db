/*
 * Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly.crashreport), which no package
 * registry here serves and whose report server can't be reached from here. It never makes a
 * network call.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Crash reporting. The stand-in reports nothing: crashes go to the log as usual.
 */
public class CrashReport {

	/**
	 * Called once from the Application's onCreate with the Bugly app id; does nothing here.
	 */
	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}

}
