/*
 * Home page model: an advert list plus three lists of PageIndexCat categories, built from a JSON
 * object by parseEntity. Each list is parsed by its item class's own parseList, and this class
 * only maps JSON keys to fields. It implements Serializable with a fixed version id, so its
 * element classes must also be serializable for the whole object to serialize.
 */
package com.renbezo.czh.entities;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PageIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PageIndexAd> advertiseList;

	private List<PageIndexCat> catHorizontalList;

	private List<PageIndexCat> catVerticalList;

	private List<PageIndexCat> serverCatList;

	/**
	 * @return the advertiseList
	 */
	public List<PageIndexAd> getAdvertiseList() {
		return advertiseList;
	}

	/**
	 * @param advertiseList
	 *            the advertiseList to set
	 */
	public void setAdvertiseList(List<PageIndexAd> advertiseList) {
		this.advertiseList = advertiseList;
	}

	/**
	 * @return the catHorizontalList
	 */
	public List<PageIndexCat> getCatHorizontalList() {
		return catHorizontalList;
	}

	/**
	 * @param catHorizontalList
	 *            the catHorizontalList to set
	 */
	public void setCatHorizontalList(List<PageIndexCat> catHorizontalList) {
		this.catHorizontalList = catHorizontalList;
	}

	/**
	 * @return the catVerticalList
	 */
	public List<PageIndexCat> getCatVerticalList() {
		return catVerticalList;
	}

	/**
	 * @param catVerticalList
	 *            the catVerticalList to set
	 */
	public void setCatVerticalList(List<PageIndexCat> catVerticalList) {
		this.catVerticalList = catVerticalList;
	}

	public List<PageIndexCat> getServerCatList() {
		return serverCatList;
	}

	public void setServerCatList(List<PageIndexCat> serverCatList) {
		this.serverCatList = serverCatList;
	}

	/**
	 * Returns null for a null object, otherwise a new instance with all four lists set.
	 * optJSONArray gives null when a key is absent or not an array, and that null is passed on to
	 * parseList. The two category keys carry a "p" prefix ("pCatHorizontalList" fills
	 * catHorizontalList), unlike the field names.
	 */
	public static PageIndex parseEntity(JSONObject obj) {
		PageIndex entity = null;
		if (obj != null) {
			entity = new PageIndex();
			entity.setAdvertiseList(PageIndexAd.parseList(obj
					.optJSONArray("advertiseList")));
			entity.setCatHorizontalList(PageIndexCat.parseList(obj
					.optJSONArray("pCatHorizontalList")));
			entity.setCatVerticalList(PageIndexCat.parseList(obj
					.optJSONArray("pCatVerticalList")));
			entity.setServerCatList(PageIndexCat.parseList(obj
					.optJSONArray("serverCatList")));
		}
		return entity;
	}

}
