/*
 * Plain bean of two strings, url and dec, with getters and setters only; it has no parsing and is
 * not Serializable.
 */
package com.renbezo.czh.entities.brand;

/**
 * One special-selling row: image URL and description text.
 */
public class BrandSpecialSelling {
	private String url;
	private String dec;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDec() {
		return dec;
	}

	public void setDec(String dec) {
		this.dec = dec;
	}
}
