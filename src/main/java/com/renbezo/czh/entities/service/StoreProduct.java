/*
 * Plain holder filled only through setters; productAmount is text, so it is shown as given and any
 * sum needs parsing.
 */
package com.renbezo.czh.entities.service;

/**
 * One product row under a store in the appointment list. Both values are display text.
 */
public class StoreProduct {

	private String productName;
	private String productAmount;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(String productAmount) {
		this.productAmount = productAmount;
	}
}
