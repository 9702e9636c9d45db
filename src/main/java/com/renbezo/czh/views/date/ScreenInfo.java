/*
 * Reads the height from the activity's resources on each call, so it follows the current
 * orientation.
 */
package com.renbezo.czh.views.date;

import android.app.Activity;

/**
 * Screen size of an activity's display.
 */
public class ScreenInfo {
	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Screen height in pixels.
	 */
	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
