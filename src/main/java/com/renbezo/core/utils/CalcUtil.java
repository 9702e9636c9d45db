/*
 * Does arithmetic and rounding in BigDecimal, taking each double by its shortest decimal text and
 * returning doubles, except from round.
 */
package com.renbezo.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money: each value is taken by its decimal text, so 0.1 + 0.2
 * gives 0.3.
 */
public class CalcUtil {

	public static double add(double v1, double v2) {
		return decimal(v1).add(decimal(v2)).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return decimal(v1).subtract(decimal(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return decimal(v1).multiply(decimal(v2)).doubleValue();
	}

	/**
	 * Rounds half up to at most scale decimals, as text without trailing zeros: 3 gives "3" and
	 * 2.345 gives "2.35" (scale 2).
	 */
	public static String round(double v, int scale) {
		return decimal(v).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static BigDecimal decimal(double v) {
		// Double.toString gives the shortest text, so 1.005 is exactly 1.005 and round(1.005, 2)
		// gives "1.01". NaN or infinity makes this constructor throw NumberFormatException.
		return new BigDecimal(Double.toString(v));
	}
}
