/*
 * Strict validation of date text against a SimpleDateFormat pattern.
 */
package com.renbezo.czh.views.date;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Date text checks.
 */
public class JudgeDate {

	/**
	 * Whether the whole of date is a real date in the given pattern ("" and "2015-02-30" are not).
	 */
	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		// The index check rejects trailing text such as "2015-02-01x"; date must not be null.
		return format.parse(date, position) != null && position.getIndex() == date.length();
	}
}
