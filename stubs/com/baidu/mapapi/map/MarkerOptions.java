/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry here serves.
 * The map is a renderer: this stand-in draws no tiles and makes no network call.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker to put on the map: its point and the title drawn beside it. */
public class MarkerOptions {

	private LatLng position;

	private String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
