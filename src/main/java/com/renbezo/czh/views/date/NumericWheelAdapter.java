/*
 * Produces labels and recyclable TextViews for a wheel from a numeric range, computing each label
 * on demand rather than storing a list.
 */
package com.renbezo.czh.views.date;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wheel items for the whole numbers minValue..maxValue, each shown through a format such as
 * "%02d月" in a centred one-line TextView.
 */
public class NumericWheelAdapter implements WheelAdapter, WheelViewAdapter {
	private Context context;
	private int minValue;
	private int maxValue;
	private String format;
	/** Item text size in pixels. */
	private int textSize;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, int textSize) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null, which the view method then shows as empty text.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Locale.US keeps the digits ASCII whatever the device locale; with "%02d月" and minValue
		// 1, index 0 gives "01月".
		return String.format(Locale.US, format, minValue + index);
	}

	@Override
	public int getMaximumLength() {
		// Compares only the first and last labels, which is enough when larger numbers give longer
		// text; it needs at least one item.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = textView(cachedView);
		view.setText(getItem(index));
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = textView(cachedView);
		view.setText("");
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver dataSetObserver) {
		observers.add(dataSetObserver);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
		observers.remove(dataSetObserver);
	}

	/**
	 * Reuses cachedView when it is a TextView, otherwise builds one.
	 */
	private TextView textView(View cachedView) {
		// A recycled TextView keeps the style it was built with, so only the text changes.
		if (cachedView instanceof TextView) {
			return (TextView) cachedView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine();
		view.setTextColor(0xFF333333);
		// Pixel units, so the size is not scaled again by density or font settings.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Half the text size goes above and below: 57 gives 28 pixels on each side.
		view.setPadding(0, textSize / 2, 0, textSize / 2);
		return view;
	}
}
