/*
 * Holds one advert's id, image URL and link URL; parseEntity copies the three keys from a JSON
 * object, and parseList maps an array of them through EntityLists, keeping the array's order.
 */
package com.renbezo.czh.entities;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One home-page advert: image and the page it links to.
 */
public class PageIndexAd implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String imgUrl;

	private String linkUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * Returns null only when obj is null. Missing keys become "".
	 */
	public static PageIndexAd parseEntity(JSONObject obj) {
		PageIndexAd entity = null;
		if (obj != null) {
			entity = new PageIndexAd();
			// optString returns "" for an absent key, so an ad without linkUrl has an empty link,
			// not null, and a caller must test for emptiness to know there is no link.
			entity.setId(obj.optString("id"));
			entity.setImgUrl(obj.optString("imgUrl"));
			entity.setLinkUrl(obj.optString("linkUrl"));
		}
		return entity;
	}

	/**
	 * Never returns null: a null array gives an empty list, and non-object entries are skipped.
	 */
	public static List<PageIndexAd> parseList(JSONArray arr) {
		return EntityLists.parse(arr, PageIndexAd::parseEntity);
	}

}
