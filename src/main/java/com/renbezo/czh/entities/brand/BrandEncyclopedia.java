/*
 * Plain bean with a single url string and no parsing; not Serializable.
 */
package com.renbezo.czh.entities.brand;

/**
 * One brand encyclopedia cell: its image URL.
 */
public class BrandEncyclopedia {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
