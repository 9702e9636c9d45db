/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no package registry here
 * serves. WeChat Pay is a billing service: see WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.opensdk.modelpay;

/**
 * One WeChat Pay request, filled from the server's prepay answer and sent with IWXAPI.sendReq.
 */
public class PayReq {

	/**
	 * The SDK's PayReq also extends BaseReq, which this stub leaves out.
	 */
	public String appId;

	public String partnerId;

	public String prepayId;

	public String nonceStr;

	public String timeStamp;

	public String packageValue;

	public String sign;

}
