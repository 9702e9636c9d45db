/*
 * Gives TextItemAdapter the search_hot_item layout and tv_hotsearch view id, and uses each keyword
 * string unchanged as its cell text.
 */
package com.renbezo.czh.adapter.search;

import android.content.Context;

import com.renbezo.czh.R;
import com.renbezo.czh.adapter.TextItemAdapter;

import java.util.List;

/**
 * Cells of the hot-search grid, one keyword per cell. The caller handles taps.
 */
public class SearchHotAdapter extends TextItemAdapter<String> {

	public SearchHotAdapter(Context context, List<String> list) {
		super(context, list, R.layout.search_hot_item, R.id.tv_hotsearch);
	}

	@Override
	protected CharSequence getText(String item) {
		return item;
	}
}
