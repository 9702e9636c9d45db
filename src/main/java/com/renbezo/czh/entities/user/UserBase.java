/*
 * Parses the user's name and avatar address from a JSON object into a Serializable holder;
 * parseEntity copies the two keys through the setters.
 */
package com.renbezo.czh.entities.user;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Basic profile of the user (the "kmUser" object). It sits inside User, so it is Serializable.
 */
public class UserBase implements Serializable {

	private String userName;
	/**
	 * Stored as the raw string from "imgUrl"; nothing here checks that it is a valid address.
	 */
	private String imgUrl;// 头像地址

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Null input returns null. A missing key becomes "".
	 */
	public static UserBase parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		UserBase entity = new UserBase();
		entity.setUserName(obj.optString("userName"));
		entity.setImgUrl(obj.optString("imgUrl"));
		return entity;
	}
}
