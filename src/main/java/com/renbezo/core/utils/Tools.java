/*
 * Stateless static helpers with no shared state: a null-or-empty string test, a fresh price format
 * per call, and a dp-to-px conversion.
 */
package com.renbezo.core.utils;

import android.content.Context;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Small helpers for text, prices and screen sizes.
 */
public class Tools {

	/**
	 * True for null and for "".
	 */
	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * A format for prices: two fixed decimals, rounded half up, with a '.' separator (44.8 gives
	 * "44.80"). A new instance each time, since formats are not thread-safe.
	 */
	public static NumberFormat getPriceFormat() {
		// Locale.US symbols keep '.' as the separator whatever the device locale; the "0.00"
		// pattern always prints a leading zero and two decimals, so 0.5 gives "0.50".
		DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format;
	}

	/**
	 * Converts dp to px for the screen density, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		// Forwards both arguments unchanged to DensityUtil.dip2px.
		return DensityUtil.dip2px(context, dpValue);
	}
}
