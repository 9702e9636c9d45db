/*
 * Parses one page of sent adverts: parseEntity reads the page object's "items" array and hands it
 * to SendListItem.parseList, which runs SendListItem.parseEntity on each element through
 * EntityLists.parse. A parsed page always carries a list, while a bean built with new holds null.
 */
package com.renbezo.czh.entities.user;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * One page of the adverts sent to the user's LED device.
 */
public class SendListBean {

	/**
	 * Null until setItems is called; parseEntity always sets it.
	 */
	private List<SendListItem> items;

	public List<SendListItem> getItems() {
		return items;
	}

	public void setItems(List<SendListItem> items) {
		this.items = items;
	}

	/**
	 * Null input returns null. A missing "items" array gives an empty list, never null.
	 */
	public static SendListBean parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		SendListBean entity = new SendListBean();
		// optJSONArray returns null when "items" is absent or is not an array, and parseList turns
		// that null into an empty list.
		entity.setItems(SendListItem.parseList(obj.optJSONArray("items")));
		return entity;
	}

	/**
	 * One sent advert. The key keeps the upper-case name the server gives it.
	 */
	public static class SendListItem {

		private String ADVERTISEMENTCONTENT;// 广告内容

		public String getADVERTISEMENTCONTENT() {
			return ADVERTISEMENTCONTENT;
		}

		public void setADVERTISEMENTCONTENT(String ADVERTISEMENTCONTENT) {
			this.ADVERTISEMENTCONTENT = ADVERTISEMENTCONTENT;
		}

		/**
		 * Null input returns null. A missing key becomes "".
		 */
		public static SendListItem parseEntity(JSONObject obj) {
			if (obj == null)
				return null;
			SendListItem entity = new SendListItem();
			entity.setADVERTISEMENTCONTENT(obj.optString("ADVERTISEMENTCONTENT"));
			return entity;
		}

		/**
		 * A null array gives an empty list. Elements that are not JSON objects are skipped.
		 */
		public static List<SendListItem> parseList(JSONArray arr) {
			return EntityLists.parse(arr, SendListItem::parseEntity);
		}
	}
}
