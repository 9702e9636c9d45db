/*
 * Parses dates by retrying with ever shorter patterns until one parses.
 */
package com.renbezo.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses date text.
 */
public class DateUtil {

	/** The date format the app writes, e.g. "2016-03-05". */
	public static final String NORMAL_DATEFORMAT_STR = "yyyy-MM-dd";

	/**
	 * Parses text with the pattern. Text holding only the pattern's leading fields also parses
	 * ("2016" with "yyyy-MM-dd" gives 2016-01-01). Returns null when nothing matches.
	 */
	public static Date getDate(String text, String pattern) {
		String p = pattern;
		while (p.length() > 0) {
			try {
				// parse(String) needs a match only at the start, so text after the pattern's
				// fields is ignored. A ParseException means the pattern asks for more than the
				// text has.
				return new SimpleDateFormat(p, Locale.CHINA).parse(text);
			} catch (ParseException e) {
				p = dropLastField(p);
			}
		}
		return null;
	}

	/**
	 * The pattern without its last field and the separator before it: "yyyy-MM-dd" gives
	 * "yyyy-MM". A pattern of one field gives "".
	 */
	private static String dropLastField(String pattern) {
		int end = pattern.length();
		// Strips the trailing letters, then the separators before them: "yyyy-MM-dd HH:mm" becomes
		// "yyyy-MM-dd HH". Every call shortens a non-empty pattern, so getDate's loop ends.
		while (end > 0 && Character.isLetter(pattern.charAt(end - 1))) {
			end--;
		}
		while (end > 0 && !Character.isLetter(pattern.charAt(end - 1))) {
			end--;
		}
		return pattern.substring(0, end);
	}
}
