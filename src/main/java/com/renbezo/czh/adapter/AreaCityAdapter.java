/*
 * Lists area cities in the shared choose-item row layout, with each row showing the city's name.
 */
package com.renbezo.czh.adapter;

import android.content.Context;

import com.renbezo.czh.R;
import com.renbezo.czh.entities.AreaCity;

import java.util.List;

/**
 * City rows of the area picker, one name per row.
 */
public class AreaCityAdapter extends TextItemAdapter<AreaCity> {

	public AreaCityAdapter(Context context, List<AreaCity> list) {
		super(context, list, R.layout.common_choose_item, R.id.tv_item);
	}

	@Override
	protected CharSequence getText(AreaCity item) {
		return item.getName();
	}
}
