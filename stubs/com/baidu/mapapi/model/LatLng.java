/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry here serves.
 * The map is a renderer: this stand-in draws no tiles and makes no network call.
 */
package com.baidu.mapapi.model;

/** A point on the map. */
public class LatLng {

	public final double latitude;

	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
