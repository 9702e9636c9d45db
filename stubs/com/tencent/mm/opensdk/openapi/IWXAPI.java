/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no package registry here
 * serves. WeChat Pay is a billing service: the stand-in reaches no WeChat app and no payment is
 * ever made, unless a test says otherwise (WXAPIFactory.setPaidForTest).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * The app's handle on WeChat, made by WXAPIFactory.createWXAPI.
 */
public interface IWXAPI {

	/**
	 * Registers the app id with WeChat; true when registered.
	 */
	boolean registerApp(String appId);

	/**
	 * Hands a payment request to WeChat; true when it was taken.
	 */
	boolean sendReq(PayReq req);

}
