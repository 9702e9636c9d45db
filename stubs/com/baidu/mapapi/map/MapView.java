/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry here serves.
 * The map is a renderer: this stand-in draws no tiles and makes no network call.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain map view: a light ground with one dot and title per marker, the markers spread over the
 * view by their longitude and latitude (one marker sits in the middle).
 */
public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Only this constructor exists here, whereas Baidu's MapView can also be built in code from a
	 * Context alone.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		for (MarkerOptions m : map.getMarkers()) {
			minLat = Math.min(minLat, m.getPosition().latitude);
			maxLat = Math.max(maxLat, m.getPosition().latitude);
			minLon = Math.min(minLon, m.getPosition().longitude);
			maxLon = Math.max(maxLon, m.getPosition().longitude);
		}
		float pad = 40;
		paint.setTextSize(28);
		for (MarkerOptions m : map.getMarkers()) {
			float x = maxLon > minLon ? pad + (float) ((m.getPosition().longitude - minLon) / (maxLon - minLon)) * (getWidth() - 2 * pad) : getWidth() / 2f;
			float y = maxLat > minLat ? pad + (float) ((maxLat - m.getPosition().latitude) / (maxLat - minLat)) * (getHeight() - 2 * pad) : getHeight() / 2f;
			paint.setColor(Color.RED);
			canvas.drawCircle(x, y, 12, paint);
			if (m.getTitle() != null) {
				paint.setColor(Color.DKGRAY);
				canvas.drawText(m.getTitle(), x + 16, y + 10, paint);
			}
		}
	}
}
