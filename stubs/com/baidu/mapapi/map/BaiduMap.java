/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry here serves.
 * The map is a renderer: this stand-in draws no tiles and makes no network call.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: the markers it shows. */
public class BaiduMap {

	private final MapView view;

	private final List<MarkerOptions> markers = new ArrayList<>();

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** Puts a marker on the map and redraws it. */
	public void addOverlay(MarkerOptions marker) {
		// Nothing is returned here, while Baidu's addOverlay returns the Overlay it adds.
		markers.add(marker);
		view.invalidate();
	}

	/** The markers shown, in the order they were put (the stand-in's read-out of what it draws). */
	public List<MarkerOptions> getMarkers() {
		return markers;
	}
}
