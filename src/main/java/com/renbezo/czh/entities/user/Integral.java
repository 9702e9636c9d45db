/*
 * Holds one points record, made up of the amount, its account id and its type, and builds lists of
 * them from JSON. parseList sends each object element of an array to parseEntity, which reads
 * three keys as strings. User.parseEntity uses parseList for its "integralList" array.
 */
package com.renbezo.czh.entities.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分 实体
 * 
 */
public class Integral implements Serializable {

	/**
	 * The amount is a string here, while UserIntegral keeps the same key as an int.
	 */
	String integral;
	String integralAccountInfoId;
	String integralType;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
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

	/**
	 * A null array gives an empty list, and non-object elements are skipped.
	 */
	public static List<Integral> parseList(JSONArray arr) {
		List<Integral> list = new ArrayList<Integral>();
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

	/**
	 * Returns null only for a null object. The returned entity has an empty string for any of the
	 * three keys that is missing.
	 */
	public static Integral parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		Integral entity = new Integral();
		entity.setIntegral(obj.optString("integral"));
		entity.setIntegralAccountInfoId(obj.optString("integralAccountInfoId"));
		entity.setIntegralType(obj.optString("integralType"));
		return entity;
	}

}
