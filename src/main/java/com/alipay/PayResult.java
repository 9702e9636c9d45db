/*
 * Holds the two strings of one payment answer, copied from the raw map in the constructor and
 * returned unchanged; the map itself is not kept.
 */
package com.alipay;

import java.util.Map;

/**
 * The answer of one Alipay payment (PayTask.payV2). resultStatus "9000" means paid; any other
 * value (8000 processing, 4000 failed, 6001 cancelled, 6002 network error...) means not paid yet.
 */
public class PayResult {

	private String resultStatus;

	/**
	 * Raw text, not parsed here.
	 */
	private String result;

	/**
	 * Reads the keys "resultStatus" and "result"; a missing key reads as null.
	 */
	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * The trade data the payment answered with.
	 */
	public String getResult() {
		return result;
	}

}
