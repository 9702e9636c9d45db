/*
 * Plain holder for a store's id, icon, title, amount and browsing figure. Its six fields are
 * private strings reached only through getters and setters, and nothing here parses or checks
 * them.
 */
package com.renbezo.czh.entities.service;

public class StoreDetail {
	private String id;
	private String storeid;
	private String storeIcon;
	private String storeTitle;

	/**
	 * Amount and browsing figures are stored as text, so callers must convert them before doing
	 * arithmetic.
	 */
	private String storeAmount;
	private String storeBrowsing;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStoreIcon() {
		return storeIcon;
	}

	public void setStoreIcon(String storeIcon) {
		this.storeIcon = storeIcon;
	}

	public String getStoreTitle() {
		return storeTitle;
	}

	public void setStoreTitle(String storeTitle) {
		this.storeTitle = storeTitle;
	}

	public String getStoreAmount() {
		return storeAmount;
	}

	public void setStoreAmount(String storeAmount) {
		this.storeAmount = storeAmount;
	}

	public String getStoreBrowsing() {
		return storeBrowsing;
	}

	public void setStoreBrowsing(String storeBrowsing) {
		this.storeBrowsing = storeBrowsing;
	}

}
