/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no package registry here
 * serves. WeChat Pay is a billing service: the stand-in reaches no WeChat app and takes no
 * payment request, unless a test says otherwise through setPaidForTest; nothing in the app or its
 * start calls that.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Makes IWXAPI handles. Registering always works; sendReq answers false (no WeChat app took the
 * payment) unless a test has set paid.
 */
public class WXAPIFactory {

	private static volatile boolean paidForTest;

	public static IWXAPI createWXAPI(Context context, String appId) {
		// Both answers ignore their arguments, while the SDK's registerApp and sendReq give false
		// when WeChat is not installed.
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return paidForTest;
			}
		};
	}

	/**
	 * For tests only: true makes every later sendReq answer true (the payment was taken), false
	 * puts back the false answer.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

}
