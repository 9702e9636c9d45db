/*
 * Scales dp values by the screen density.
 */
package com.renbezo.core.utils;

import android.content.Context;

/**
 * Converts between density-independent and screen pixels.
 */
public class DensityUtil {

	/**
	 * Converts dp to px for the screen density, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results: 3 dp at density 1.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
