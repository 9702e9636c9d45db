/*
 * Plain bean of four strings with getters and setters and no JSON parsing; it is not Serializable,
 * unlike most entity classes here, so it cannot go into an intent as a Serializable extra.
 */
package com.renbezo.czh.entities.brand;

/**
 * One product of a brand area: name, prices as display text and image URL.
 */
public class BrandAreaProduct {
	private String productName;
	private String amount;
	private String oldAmount;
	private String url;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOldAmount() {
		return oldAmount;
	}

	public void setOldAmount(String oldAmount) {
		this.oldAmount = oldAmount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
