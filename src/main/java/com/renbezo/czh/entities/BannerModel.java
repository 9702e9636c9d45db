/*
 * A bean with a single img string and no parsing of its own.
 */
package com.renbezo.czh.entities;

/**
 * One banner page: the image URL.
 */
public class BannerModel {

	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
