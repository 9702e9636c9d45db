/*
 * Lists area regions in the shared choose-item row layout, with each row showing the region's
 * name.
 */
package com.renbezo.czh.adapter;

import android.content.Context;

import com.renbezo.czh.R;
import com.renbezo.czh.entities.AreaRegion;

import java.util.List;

/**
 * Region rows of the area picker, one name per row.
 */
public class AreaRegionAdapter extends TextItemAdapter<AreaRegion> {

	public AreaRegionAdapter(Context context, List<AreaRegion> list) {
		super(context, list, R.layout.common_choose_item, R.id.tv_item);
	}

	@Override
	protected CharSequence getText(AreaRegion item) {
		return item.getName();
	}
}
