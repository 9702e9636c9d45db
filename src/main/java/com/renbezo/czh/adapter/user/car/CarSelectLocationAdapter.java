/*
 * Shows an array of letter strings through TextItemAdapter, each used unchanged as its cell text.
 */
package com.renbezo.czh.adapter.user.car;

import android.content.Context;

import com.renbezo.czh.R;
import com.renbezo.czh.adapter.TextItemAdapter;

import java.util.Arrays;

/**
 * The letter grid above the brand list: one initial letter per cell, in the order of the brand
 * sections.
 */
public class CarSelectLocationAdapter extends TextItemAdapter<String> {

	public CarSelectLocationAdapter(Context context, String[] letters) {
		// Arrays.asList wraps the array without copying, so writing an element of letters changes
		// the grid's data; a null array is passed on as a null list.
		super(context, letters != null ? Arrays.asList(letters) : null, R.layout.car_location_item,
				R.id.car_location_item_location);
	}

	@Override
	protected CharSequence getText(String item) {
		return item;
	}
}
