/*
 * Turns the raw map of one authorisation answer into three strings. resultStatus is copied as is,
 * while result_code and auth_code are cut out of the "result" query string in the constructor.
 * Nothing is decoded or checked, and any value not found stays null.
 */
package com.alipay;

import java.util.Map;

/**
 * The answer of one Alipay authorisation. resultStatus "9000" with result_code "200" means
 * granted. The "result" value is a query string such as
 * success=true&amp;result_code=200&amp;auth_code=abc, from which result_code and auth_code are read.
 */
public class AuthResult {

	private String resultStatus;

	private String resultCode;

	private String authCode;

	/**
	 * @param removeBrackets true strips the quotes around each value of "result", e.g. "200" gives
	 *            200
	 */
	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		resultStatus = rawResult.get("resultStatus");
		String result = rawResult.get("result");
		if (result == null) {
			return;
		}
		// Pairs without '=' are skipped. The key ends at the first '=', so a value may itself hold
		// '='. A later result_code or auth_code overwrites an earlier one.
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = pair.substring(eq + 1);
			if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
				value = value.substring(1, value.length() - 1);
			}
			if ("result_code".equals(key)) {
				resultCode = value;
			} else if ("auth_code".equals(key)) {
				authCode = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * result_code from "result"; "200" means granted. Null when absent.
	 */
	public String getResultCode() {
		return resultCode;
	}

	/**
	 * auth_code from "result"; null when absent.
	 */
	public String getAuthCode() {
		return authCode;
	}

}
