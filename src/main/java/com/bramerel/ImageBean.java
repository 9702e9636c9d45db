/*
 * A plain mutable holder pairing a photo path with its picked flag.
 */
package com.bramerel;

/**
 * One photo in an album grid: its file path and whether the user has picked it.
 */
public class ImageBean {

	private String url;

	/**
	 * False until setStatus(true), so a new bean starts unpicked.
	 */
	private boolean status;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * True while the photo is picked.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
