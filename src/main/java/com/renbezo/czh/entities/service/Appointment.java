/*
 * Describes one row of a list that mixes two kinds of row; type decides which fields matter: title
 * for a category header, or the store fields and storeProducts for a store row.
 */
package com.renbezo.czh.entities.service;

import java.util.List;

/**
 * One row of the appointment list: a category header (type 0) or a store with its products
 * (type 1). Filled through setters; nothing parses it from JSON.
 */
public class Appointment {

	/**
	 * Only 0 and 1 carry a meaning here; since it is an int it defaults to 0, so a row whose type
	 * was never set reads as a category header.
	 */
	private int type;// 0 分类 1 门店
	private String title;// 分类标题
	private String storeName;
	private String storeAddress;
	private String storeAttention;// 关注数
	/**
	 * Stays null until setStoreProducts is called, so a row built with new has no list.
	 */
	private List<StoreProduct> storeProducts;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getStoreAttention() {
		return storeAttention;
	}

	public void setStoreAttention(String storeAttention) {
		this.storeAttention = storeAttention;
	}

	public List<StoreProduct> getStoreProducts() {
		return storeProducts;
	}

	public void setStoreProducts(List<StoreProduct> storeProducts) {
		this.storeProducts = storeProducts;
	}
}
