/*
 * Holds one points record with a numeric amount and a separate remaining amount, and builds lists
 * of them from JSON. parseEntity reads the amount as an int and starts the remaining amount at
 * that same value. Later changes to the remaining amount go through setIntegralLeft.
 */
package com.renbezo.czh.entities.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserIntegral implements Serializable {

	private int integral;
	private String integralAccountInfoId;
	private String integralType;
	/**
	 * Remaining points. It starts equal to integral, and callers can lower or raise it
	 * independently of integral.
	 */
	private int integralLeft;

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getIntegralAccountInfoId() {
		return integralAccountInfoId;
	}

	public void setIntegralAccountInfoId(String integralAccountInfoId) {
		this.integralAccountInfoId = integralAccountInfoId;
	}

	public String getIntegralType() {
		return integralType;
	}

	public void setIntegralType(String integralType) {
		this.integralType = integralType;
	}

	public int getIntegralLeft() {
		return integralLeft;
	}

	public void setIntegralLeft(int integralLeft) {
		this.integralLeft = integralLeft;
	}

	/**
	 * Returns a never-null list: a null array gives an empty list, and elements that are not
	 * objects are skipped, so the list holds no nulls.
	 */
	public static List<UserIntegral> parseList(JSONArray arr) {
		List<UserIntegral> list = new ArrayList<UserIntegral>();
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				if (obj != null) {
					list.add(parseEntity(obj));
				}
			}
		}
		return list;
	}

	public static UserIntegral parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		UserIntegral entity = new UserIntegral();
		// A missing or non-numeric "integral" becomes 0.
		entity.setIntegral(obj.optInt("integral", 0));
		// Must come after setIntegral, so that the remaining amount copies the parsed value. For
		// example, "integral": 50 gives integral 50 and integralLeft 50, while a missing key gives
		// 0 for both.
		entity.setIntegralLeft(entity.getIntegral());
		entity.setIntegralAccountInfoId(obj.optString("integralAccountInfoId"));
		// optString leaves an empty string when the key is missing.
		entity.setIntegralType(obj.optString("integralType"));
		return entity;
	}

}
