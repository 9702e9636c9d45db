/*
 * Lists area provinces in the shared choose-item row layout, with each row showing the province's
 * name.
 */
package com.renbezo.czh.adapter;

import android.content.Context;

import com.renbezo.czh.R;
import com.renbezo.czh.entities.AreaProvince;

import java.util.List;

/**
 * Province rows of the area picker, one name per row.
 */
public class AreaProvinceAdapter extends TextItemAdapter<AreaProvince> {

	public AreaProvinceAdapter(Context context, List<AreaProvince> list) {
		super(context, list, R.layout.common_choose_item, R.id.tv_item);
	}

	@Override
	protected CharSequence getText(AreaProvince item) {
		return item.getName();
	}
}
