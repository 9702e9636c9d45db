/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no package registry here
 * serves. Alipay is a billing service: the stand-in takes no money and answers every payment
 * with "not paid" (resultStatus 6001, cancelled). Only a test may make it answer "paid", through
 * setPaidForTest; nothing in the app or its start calls that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one Alipay payment for a signed order string from the server.
 */
public class PayTask {

	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/**
	 * For tests only: true makes every later payV2 answer resultStatus "9000" (paid), false puts
	 * back the "6001" (not paid) answer.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * Answers at once (no payment screen) with the keys resultStatus, result and memo: "9000"
	 * and the order string as result when a test has set paid, else "6001" and an empty result.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		// showLoading and the activity are ignored here, whereas Alipay's payV2 blocks while its
		// own payment screen is open.
		Map<String, String> result = new HashMap<String, String>();
		if (paidForTest) {
			result.put("resultStatus", "9000");
			result.put("result", orderInfo);
		} else {
			result.put("resultStatus", "6001");
			result.put("result", "");
		}
		result.put("memo", "");
		return result;
	}

}
