/*
 * Parses one points-flow record from JSON: parseEntity reads the two keys as text, and parseList
 * applies it to every array element through EntityLists.parse.
 */
package com.renbezo.czh.entities.user;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * One record of a points flow: when it happened and how many points it moved.
 */
public class IntegralEntityItem implements Serializable {

	/**
	 * The date text is stored unparsed, so sorting on it is plain string ordering.
	 */
	private String createDate;
	/**
	 * Text, not a number, so a sign such as "-20" is kept exactly as sent, and totals need parsing
	 * first.
	 */
	private String integral;// 变动数量

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	/**
	 * Null input returns null. A missing key becomes "".
	 */
	public static IntegralEntityItem parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		IntegralEntityItem entity = new IntegralEntityItem();
		entity.setCreateDate(obj.optString("createDate"));
		entity.setIntegral(obj.optString("integral"));
		return entity;
	}

	/**
	 * A null array gives an empty list. Elements that are not JSON objects are skipped.
	 */
	public static List<IntegralEntityItem> parseList(JSONArray arr) {
		return EntityLists.parse(arr, IntegralEntityItem::parseEntity);
	}
}
