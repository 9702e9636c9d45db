/*
 * A plain Serializable holder of banner data with no logic beyond its accessors.
 */
package com.renbezo.czh.views.ad;

import java.io.Serializable;

/**
 * One banner page: its image, the page a tap opens and how long it stays up. Callers fill it from
 * PageIndexAd or from a goods image list; it is passed as an extra and persisted, hence Serializable.
 */
public class AdDetail implements Serializable {

	/**
	 * Fixed so that objects already persisted still deserialize after compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id can be set but not read back through this class.
	 */
	private String id;
	private String imgurl;
	private String linkUrl;
	/** Seconds this page is shown when auto-scrolling; 0 or less means the default. */
	private int time;

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getTime() {
		return time;
	}
}
